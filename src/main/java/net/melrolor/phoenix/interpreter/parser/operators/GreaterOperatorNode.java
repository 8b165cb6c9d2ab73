/*
 * Binary node that evaluates the left child first, then the right, and returns the Variable
 * produced by the left value's greaterThan method.
 */
package net.melrolor.phoenix.interpreter.parser.operators;

import net.melrolor.phoenix.interpreter.parser.ParserTreeNode;
import net.melrolor.phoenix.interpreter.variables.Variable;

public class GreaterOperatorNode extends OperatorNode {

    public GreaterOperatorNode(ParserTreeNode left, ParserTreeNode right) {
        super(left, right);
    }
    
    public Variable operate() {
        return left().operate().greaterThan(right().operate());
    }
    
    public String operator() {
        return ">";
    }
    
    /**
     * Shares the value 5 with the other three comparison operators.
     */
    public int getPrecedence() {
        return 5;
    }
    
}
