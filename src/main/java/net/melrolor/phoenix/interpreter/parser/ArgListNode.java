package net.melrolor.phoenix.interpreter.parser;

import java.util.ArrayList;

import net.melrolor.phoenix.interpreter.variables.NumberVariable;
import net.melrolor.phoenix.interpreter.variables.StringVariable;
import net.melrolor.phoenix.interpreter.variables.Variable;

/**
 * Class of parser tree for argument lists
 */
public class ArgListNode implements ParserTreeNode {

	/**
	 * Argument nodes in source order. An entry is null where the segment between two separators
	 * was empty.
	 */
	private ArrayList<ParserTreeNode> nodes;
	private boolean parenthesized;
	private boolean commaDelineated;
	private boolean colonDelineated;

	/**
	 * Constructor
	 */
	public ArgListNode() {
		nodes = new ArrayList<ParserTreeNode>();
		parenthesized = false;
		commaDelineated = false;
		colonDelineated = false;
	}

	@Override
	public boolean isParenthesized() {
		return parenthesized;
	}

	@Override
	public void setParenthesized(boolean parenthesized) {
		this.parenthesized = parenthesized;
	}
	
	/**
	 * Tells whether the arguments list is delineated by commas
	 * @return true if they are comma delineated
	 */
	public boolean isCommaDelineated(){
		return commaDelineated;
	}
	
	/**
	 * Sets if the arguments list is comma delineated
	 * @param commaDelineated True if this list is comma delineated
	 */
	public void setCommaDelineated(boolean commaDelineated){
		this.commaDelineated = commaDelineated;
	}

	/**
	 * Tells whether the arguments list is delineated by colons
	 * @return true if they are colon delineated
	 */
	public boolean isColonDelineated(){
		return colonDelineated;
	}
	
	/**
	 * Sets if the arguments list is colon delineated
	 * @param colonDelineated True if this list is colon delineated
	 */
	public void setColonDelineated(boolean colonDelineated){
		this.colonDelineated = colonDelineated;
	}
	
	/**
	 * Adds a tree node to the list of arguments
	 */
	public void add(ParserTreeNode node){
		nodes.add(node);
	}

	
	/**
	 * Returns the evaluated arguments as an array
	 */
	public Variable[] getVariables(){
		// Entries map one to one, so a null (empty) argument gives a null slot. Every other entry
		// is evaluated and copy() of the result is stored.
		Variable[] v = new Variable[nodes.size()];
		for(int index = 0; index < nodes.size(); index++){
			
			if( nodes.get(index) == null ) v[index] = null;
			else v[index] = nodes.get(index).operate().copy();
		}
		return v;
	}
	
	/**
	 * Operate on the arguments list (will return nothing)
	 */
	public Variable operate(){
		// An argument list yields no value of its own; callers read the arguments through
		// getVariables.
		return null;
	}
	/**
	 * Prints the arguments
	 */
	public String toString(){
		String s = "";
		if( parenthesized ) s +="(";
		for(int index = 0; index < nodes.size(); index++){
			// Each node is evaluated in order to print it, so printing runs the expression. Any
			// result that is not a NumberVariable is cast to StringVariable, and an empty argument
			// prints as nothing.
			Variable v = nodes.get(index) == null ? new StringVariable() : nodes.get(index).operate();
			if( v instanceof NumberVariable ){
				s += ((NumberVariable)v).value();
			}else{
				s += ((StringVariable)v).value();
			}
			if( index < nodes.size()-1) s += ", ";
		}
		if( parenthesized ) s +=")";
		return s;
	}
	@Override
	public ParserTreeNode left() {
		return null;
	}

	@Override
	public ParserTreeNode right() {
		return null;
	}

	@Override
	public int getPrecedence() {
		// Precedence -1 keeps shrinkNodeList from choosing this node as an operator to bind.
		return -1;
	}

}
