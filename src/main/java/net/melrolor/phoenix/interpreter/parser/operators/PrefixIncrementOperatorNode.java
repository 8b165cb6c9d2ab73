/*
 * Evaluates the right operand, adds one to the stored number in place and yields the same
 * variable: with x at 5, the result is 6 and x becomes 6.
 */
package net.melrolor.phoenix.interpreter.parser.operators;

import net.melrolor.phoenix.interpreter.exceptions.SyntaxException;
import net.melrolor.phoenix.interpreter.parser.ParserTreeNode;
import net.melrolor.phoenix.interpreter.variables.NumberVariable;
import net.melrolor.phoenix.interpreter.variables.Variable;

public class PrefixIncrementOperatorNode extends OperatorNode {
	
	public PrefixIncrementOperatorNode(ParserTreeNode right) {
		super(null, right);
	}

	@Override
	public Variable operate() {
		Variable r = right().operate();
		if (r.isLiteral()){
			throw new SyntaxException("Can not increment a literal value.");
		}
		// Only number variables pass; any other type is rejected before add or assign runs.
		if(r instanceof NumberVariable){
			// add returns a new object holding the sum, and assign then copies its value into r.
			r.assign(r.add(new NumberVariable(1.0)));
			return r;
		}
		else{
			throw new SyntaxException("Can only increment number variables.");
		}
	}

	@Override
	public String operator() {
		return "++";
	}

	/* Returns precedence of the operator
	 * (non-Javadoc)
	 * @see net.melrolor.phoenix.interpreter.parser.operators.OperatorNode#getPrecedence()
	 */
	@Override
	public int getPrecedence() {
		return 9;
	}
	
	@Override
	public boolean isUnary() {
		return true;
	}
	
	@Override
	public String toString(){
		return "++" + right().toString();
	}
}
