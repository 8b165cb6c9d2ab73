/*
 * Binary node that evaluates its left child first, then its right, and returns the left value's
 * add method applied to the right value.
 */
package net.melrolor.phoenix.interpreter.parser.operators;

import net.melrolor.phoenix.interpreter.parser.ParserTreeNode;
import net.melrolor.phoenix.interpreter.variables.Variable;

public class AddOperatorNode extends OperatorNode {

    public AddOperatorNode(ParserTreeNode left, ParserTreeNode right) {
        super(left, right);
    }
    
    public Variable operate() {
        return left().operate().add(right().operate());
    }
    
    public String operator() {
        return "+";
    }
    
    /**
     * Sits between the comparison value 5 and the multiply value 7.
     */
    public int getPrecedence() {
        return 6;
    }
    
}
