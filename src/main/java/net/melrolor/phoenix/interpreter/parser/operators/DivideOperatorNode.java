/*
 * Binary node that evaluates its left child first, then its right, and returns the left value's
 * divide method applied to the right value.
 */
package net.melrolor.phoenix.interpreter.parser.operators;

import net.melrolor.phoenix.interpreter.parser.ParserTreeNode;
import net.melrolor.phoenix.interpreter.variables.Variable;

public class DivideOperatorNode extends OperatorNode {

    public DivideOperatorNode(ParserTreeNode left, ParserTreeNode right) {
        super(left, right);
    }
    
    public Variable operate() {
        return left().operate().divide(right().operate());
    }
    
    public String operator() {
        return "/";
    }
    
    /**
     * Shares the value 7 with multiply and mod.
     */
    public int getPrecedence() {
        return 7;
    }
    
}
