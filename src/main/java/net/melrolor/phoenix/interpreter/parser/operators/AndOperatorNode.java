/*
 * Binary node that evaluates both children, left first, and returns the left value's and method
 * applied to the right value; the right side always runs.
 */
package net.melrolor.phoenix.interpreter.parser.operators;

import net.melrolor.phoenix.interpreter.parser.ParserTreeNode;
import net.melrolor.phoenix.interpreter.variables.Variable;

public class AndOperatorNode extends OperatorNode {

    public AndOperatorNode(ParserTreeNode left, ParserTreeNode right) {
        super(left, right);
    }
    
    public Variable operate() {
        return left().operate().and(right().operate());
    }
    
    public String operator() {
        return "&";
    }
    
    /**
     * Value 3 sits between or at 1 and equality at 4.
     */
    public int getPrecedence() {
        return 3;
    }
    
}
