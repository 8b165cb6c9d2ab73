/*
 * Evaluates left then right and calls subtract on the left value; for numbers this returns a new
 * variable, with 7 - 2 giving 5, and a non-number right operand throws SyntaxException.
 */
package net.melrolor.phoenix.interpreter.parser.operators;

import net.melrolor.phoenix.interpreter.parser.ParserTreeNode;
import net.melrolor.phoenix.interpreter.variables.Variable;

public class SubtractOperatorNode extends OperatorNode {

	public SubtractOperatorNode(ParserTreeNode left, ParserTreeNode right) {
		super(left, right);
	}

	@Override
	public Variable operate() {
		return left().operate().subtract(right().operate());
	}

	@Override
	public String operator() {
		return "-";
	}

	/* Returns precedence of the operator
	 * (non-Javadoc)
	 * @see net.melrolor.phoenix.interpreter.parser.operators.OperatorNode#getPrecedence()
	 */
	@Override
	public int getPrecedence() {
		return 6;
	}
}
