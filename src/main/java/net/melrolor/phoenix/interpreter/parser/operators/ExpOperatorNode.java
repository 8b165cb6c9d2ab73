/*
 * Binary node that evaluates its left child first, then its right, and returns the left value's
 * exp method applied to the right value.
 */
package net.melrolor.phoenix.interpreter.parser.operators;

import net.melrolor.phoenix.interpreter.parser.ParserTreeNode;
import net.melrolor.phoenix.interpreter.variables.Variable;

public class ExpOperatorNode extends OperatorNode {

    public ExpOperatorNode(ParserTreeNode left, ParserTreeNode right) {
        super(left, right);
    }
    
    public Variable operate() {
        return left().operate().exp(right().operate());
    }
    
    public String operator() {
        return "^";
    }
    
    /**
     * Value 8 is the highest among the binary operators.
     */
    public int getPrecedence() {
        return 8;
    }
    
}
