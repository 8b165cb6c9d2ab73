package net.melrolor.phoenix.interpreter.parser;

import net.melrolor.phoenix.interpreter.variables.Variable;

/**
 * General interface for a node in a expression parser tree
 */
public interface ParserTreeNode {
	
	/** Initial value for whether this node is parenthesized */
	static final boolean parenthesized = false;

	/**
	 * Returns a pointer to the node's left node/branch or null if it has no left node.
	 */
	abstract ParserTreeNode left();
	
	/**
	 * Returns a pointer to the node's right node/branch or null if it has no right node.
	 */
	abstract ParserTreeNode right();
	
	/**
	 * Executes the node's command and returns the output (probably a variable)
	 */
	abstract Variable operate();
	
	/**
	 * Gets the node's precedence level
	 * @return the precedence level, or -1 for nodes that are not operators.
	 */
	abstract int getPrecedence();
	
	/**
	 * Returns whether this node is parenthesized. Parentheses affect how the string is printed.
	 * @return true iff the node is parenthesized.
	 */
	abstract boolean isParenthesized();
	
	/**
	 * Set the parenthesized flag.
	 * @param parenthesized the new value for the flag.
	 */
	abstract void setParenthesized(boolean parenthesized);
}
