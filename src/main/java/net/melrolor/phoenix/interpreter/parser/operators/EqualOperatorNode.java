/*
 * Binary node that evaluates the left child first, then the right, and returns the Variable
 * produced by the left value's isEqualTo method.
 */
package net.melrolor.phoenix.interpreter.parser.operators;

import net.melrolor.phoenix.interpreter.parser.ParserTreeNode;
import net.melrolor.phoenix.interpreter.variables.Variable;

public class EqualOperatorNode extends OperatorNode {

    public EqualOperatorNode(ParserTreeNode left, ParserTreeNode right) {
        super(left, right);
    }
    
    public Variable operate() {
        return left().operate().isEqualTo(right().operate());
    }
    
    public String operator() {
        return "==";
    }
    
    /**
     * Shares the value 4 with not-equal.
     */
    public int getPrecedence() {
        return 4;
    }
    
}
