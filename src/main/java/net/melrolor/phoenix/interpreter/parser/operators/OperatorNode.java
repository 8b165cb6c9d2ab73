/*
 * Base for expression-tree operator nodes: holds the left and right child nodes, a parenthesized
 * flag, and precedence and arity queries that subclasses override, while each subclass supplies
 * its own evaluation in operate.
 */
package net.melrolor.phoenix.interpreter.parser.operators;

import net.melrolor.phoenix.interpreter.parser.ParserTreeNode;
import net.melrolor.phoenix.interpreter.variables.Variable;

public abstract class OperatorNode implements ParserTreeNode {
    /**
     * Set through setParenthesized; function calls read it to require parenthesized arguments.
     */
    private boolean parenthesized = false;
    private ParserTreeNode left;
    private ParserTreeNode right;
    
    public OperatorNode(ParserTreeNode left, ParserTreeNode right) {
        this.left = left;
        this.right = right;
    }
    
    public boolean isParenthesized() {
        return parenthesized;
    }
    
    public void setParenthesized(boolean isParenthesized) {
        parenthesized = isParenthesized;
    }
    
    public final ParserTreeNode left() {
        return left;
    }
    
    public final void left(ParserTreeNode left) {
        this.left = left;
    }
    
    public final ParserTreeNode right() {
        return right;
    }
    
    public final void right(ParserTreeNode right) {
        this.right = right;
    }
    
    public Variable operate() {
        // Result when a subclass does not override operate.
        return null;
    }

    public abstract String operator();
    
    @Override
    public String toString() {
        // Reads both children, so prefix subclasses with a null left override it.
        return "(" + left.toString() + operator() + right.toString() + ")";
    }
    
    public abstract int getPrecedence();
    
    public boolean isUnary() {
        return false;
    }
    
    /**
     * Only function calls override this.
     */
    public boolean isLeftOperandUnary() {
        return false;
    }
}
