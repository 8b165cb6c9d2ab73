package net.melrolor.phoenix.interpreter.parser;

import net.melrolor.phoenix.interpreter.variables.NumberVariable;
import net.melrolor.phoenix.interpreter.variables.StringVariable;
import net.melrolor.phoenix.interpreter.variables.Variable;

/**
 * Class for a data (i.e., non-operator) node in a parser tree
 *
 */
public class DataNode implements ParserTreeNode{
	
	private boolean parenthesized = false;

	public boolean isParenthesized(){
		return parenthesized;
	}
	
	public void setParenthesized(boolean parenthesized){
		this.parenthesized = parenthesized;
	}
	/** Data value of node */	private Variable data;
	
	/**
	 * Constructor
	 * @param data The data value of this node
	 */
	public DataNode(Variable data){
		// Stored as given; operate returns this same object on every call.
		this.data = data;
	}
	
	/**
	 * Return null (this method is here because of the way the parse tree is evaluated)
	 */
	final public ParserTreeNode left(){
		return null;
	}
	
	/**
	 * Return null (this method is here because of the way the parse tree is evaluated)
	 */
	final public ParserTreeNode right(){
		return null;
	}
	
	/**
	 * Operate on this data tree
	 */
	final public Variable operate(){
		return data;
	}
	
	/**
	 * Print the tree in infix notation
	 */
	final public String toString(){
		// Strings are printed inside double quotes. Any value that is not a number is cast to
		// StringVariable.
		if( data instanceof NumberVariable ) return String.valueOf(((NumberVariable)data).value());
		else return "\"" + ((StringVariable)data).value() + "\"";
	}
	/**
	 * Returns -1 (this method is here because of the way the parse tree is evaluated)
	 */
	final public int getPrecedence(){
		// A negative precedence marks this node as an operand, so shrinkNodeList never picks it to
		// bind.
		return -1;
	}
}
