/*
 * Evaluates left then right and rounds the left value to the nearest multiple of the right; for
 * numbers, 8 # 5 gives 10 and 7 # 5 gives 5.
 */
package net.melrolor.phoenix.interpreter.parser.operators;

import net.melrolor.phoenix.interpreter.parser.ParserTreeNode;
import net.melrolor.phoenix.interpreter.variables.Variable;

public class RoundOperatorNode extends OperatorNode {

	public RoundOperatorNode(ParserTreeNode left, ParserTreeNode right) {
		super(left, right);
	}

	@Override
	public Variable operate() {
		return left().operate().round(right().operate());
	}

	@Override
	public String operator() {
		return "#";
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
