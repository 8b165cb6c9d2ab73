/*
 * Evaluates both operands and calls xor on the left one; for numbers, nonzero counts as true, so 2
 * (+) 0 gives 1 and 2 (+) 3 gives 0.
 */
package net.melrolor.phoenix.interpreter.parser.operators;

import net.melrolor.phoenix.interpreter.parser.ParserTreeNode;
import net.melrolor.phoenix.interpreter.variables.Variable;

public class XOrOperatorNode extends OperatorNode {

	public XOrOperatorNode(ParserTreeNode left, ParserTreeNode right) {
		super(left, right);
	}

	@Override
	public Variable operate() {
		return left().operate().xor(right().operate());
	}

	@Override
	public String operator() {
		return "(+)";
	}

	/* Returns precedence of the operator
	 * (non-Javadoc)
	 * @see net.melrolor.phoenix.interpreter.parser.operators.OperatorNode#getPrecedence()
	 */
	@Override
	public int getPrecedence() {
		return 2;
	}
}
