/*
 * Evaluates the left operand, raises that stored number by one in place and yields its earlier
 * value: with x at 5 the result is 5 and x becomes 6.
 */
package net.melrolor.phoenix.interpreter.parser.operators;

import net.melrolor.phoenix.interpreter.exceptions.SyntaxException;
import net.melrolor.phoenix.interpreter.parser.ParserTreeNode;
import net.melrolor.phoenix.interpreter.variables.NumberVariable;
import net.melrolor.phoenix.interpreter.variables.Variable;

public class PostfixIncrementOperatorNode extends OperatorNode {

	public PostfixIncrementOperatorNode(ParserTreeNode left) {
		super(left, null);
	}

	// Adds 1 to the value then returns the copy taken before the addition
	@Override
	public Variable operate() {
		Variable r = left().operate();
		if (r.isLiteral()) {
			throw new SyntaxException("Can not increment a literal value.");
		}
		if (r instanceof NumberVariable) {
			// Copy before assigning, because assign mutates r; returning r instead would give 6,
			// not 5.
			NumberVariable rVar = new NumberVariable(((NumberVariable) r).value());
			// A constant variable passes the literal check, but its assign throws SyntaxException.
			r.assign(r.add(new NumberVariable(1.0)));
			return rVar;
		} else {
			throw new SyntaxException("Can only increment number variables.");
		}
	}

	@Override
	public String operator() {
		return "++";
	}

	@Override
	public int getPrecedence() {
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
		return left().toString() + "++";
	}
}
