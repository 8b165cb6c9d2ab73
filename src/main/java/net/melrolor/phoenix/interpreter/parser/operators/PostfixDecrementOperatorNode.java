/*
 * Evaluates the operand on the left, lowers that stored number by one in place and yields the
 * value it held before. With x at 5, the expression gives 5 and leaves x at 4.
 */
package net.melrolor.phoenix.interpreter.parser.operators;

import net.melrolor.phoenix.interpreter.exceptions.SyntaxException;
import net.melrolor.phoenix.interpreter.parser.ParserTreeNode;
import net.melrolor.phoenix.interpreter.variables.NumberVariable;
import net.melrolor.phoenix.interpreter.variables.Variable;

public class PostfixDecrementOperatorNode extends OperatorNode {

	public PostfixDecrementOperatorNode(ParserTreeNode left) {
		super(left, null);
	}

	// Subtracts 1 from the value then returns the copy taken before the subtraction
	@Override
	public Variable operate() {
		Variable r = left().operate();
		if (r.isLiteral()) {
			throw new SyntaxException("Can not decrement a literal value.");
		}
		if (r instanceof NumberVariable) {
			// The snapshot has to be taken before the assign below, because assign changes r
			// itself. The copy is a literal, so applying the operator again to the result throws.
			NumberVariable rVar = new NumberVariable(((NumberVariable) r).value());
			r.assign(r.subtract(new NumberVariable(1.0)));
			return rVar;
		} else {
			throw new SyntaxException("Can only decrement number variables.");
		}
	}

	@Override
	public String operator() {
		return "--";
	}

	/* Returns precedence of the operator
	 * (non-Javadoc)
	 * @see net.melrolor.phoenix.interpreter.parser.operators.OperatorNode#getPrecedence()
	 */
	@Override
	public int getPrecedence() {
		// Postfix forms rank 10, above the prefix forms at 9.
		return 10;
	}

	@Override
	public boolean isUnary() {
		return true;
	}

	@Override
	public boolean isLeftOperandUnary() {
		return true;
	}
	
	@Override
	public String toString() {
		return left().toString() + "--";
	}
}
