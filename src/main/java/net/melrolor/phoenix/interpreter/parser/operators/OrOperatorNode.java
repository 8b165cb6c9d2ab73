/*
 * Binary node that evaluates both children, left first, and returns the left value's or method
 * applied to the right value; the right side always runs.
 */
package net.melrolor.phoenix.interpreter.parser.operators;

import net.melrolor.phoenix.interpreter.parser.ParserTreeNode;
import net.melrolor.phoenix.interpreter.variables.Variable;

public class OrOperatorNode extends OperatorNode {

    public OrOperatorNode(ParserTreeNode left, ParserTreeNode right) {
        super(left, right);
    }
    
    public Variable operate() {
        return left().operate().or(right().operate());
    }
    
    public String operator() {
        return "|";
    }
    
    /**
     * Lowest binary value, above only the assignment value 0.
     */
    public int getPrecedence() {
        return 1;
    }
    
}
