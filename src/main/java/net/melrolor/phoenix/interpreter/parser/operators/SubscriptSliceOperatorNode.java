/*
 * Applies subscripting to the left operand using arguments supplied through setArgs, which must be
 * called before operate. A colon-delineated list of exactly two values, as in a[1:3], goes to the
 * two-argument slice form. An argument node that is not a list is evaluated and passed to the
 * one-argument form.
 */
package net.melrolor.phoenix.interpreter.parser.operators;

import net.melrolor.phoenix.interpreter.exceptions.SyntaxException;
import net.melrolor.phoenix.interpreter.parser.ArgListNode;
import net.melrolor.phoenix.interpreter.parser.ParserTreeNode;
import net.melrolor.phoenix.interpreter.variables.Variable;

public class SubscriptSliceOperatorNode extends OperatorNode{
	private ParserTreeNode args;

	public SubscriptSliceOperatorNode(ParserTreeNode left) {
		super(left, null);
	}
	public void setArgs(ParserTreeNode args){
		this.args = args;
	}

	@Override
	public Variable operate() {
		// The list is checked before the left operand is evaluated, so a malformed slice fails
		// without evaluating it.
		if(args instanceof ArgListNode){
			if(!((ArgListNode) args).isColonDelineated()){
				throw new SyntaxException("Subscripts must be colon delineated");
			}
			Variable[] vars = ((ArgListNode) args).getVariables();
			if(vars.length != 2){
				throw new SyntaxException("Only two variables can be passed to the subscript/slice operator.");
			}
			return left().operate().subscript(vars[0], vars[1]);
		}
		return left().operate().subscript(args.operate());
	}

	@Override
	public String operator() {
		return "[]";
	}

	@Override
	public int getPrecedence() {
		return 11;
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
		return left().toString() + "[" + args + "]";
	}
}
