/*
 * Evaluates the operand on the right, lowers the stored number by one and yields that same
 * variable object, so with x at 5 the result and x are both 4.
 */
package net.melrolor.phoenix.interpreter.parser.operators;

import net.melrolor.phoenix.interpreter.exceptions.SyntaxException;
import net.melrolor.phoenix.interpreter.parser.ParserTreeNode;
import net.melrolor.phoenix.interpreter.variables.NumberVariable;
import net.melrolor.phoenix.interpreter.variables.Variable;

public class PrefixDecrementOperatorNode extends OperatorNode {
	
	public PrefixDecrementOperatorNode(ParserTreeNode right) {
		super(null,right);
	}

	@Override
	public Variable operate() {
		Variable r = right().operate();
		if (r.isLiteral()){
			throw new SyntaxException("Can not decrement a literal value.");
		}
		if(r instanceof NumberVariable){
			r.assign(r.subtract(new NumberVariable(1.0)));
			// Returning r rather than a copy keeps the result a non-literal variable, so applying
			// the operator again to it passes the literal check.
			return r;
		}
		else{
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
		return 9;
	}
	
	@Override
	public boolean isUnary() {
		return true;
	}
	
	@Override
	public String toString(){
		return "--" + right().toString();
	}
}
