/*
 * Prefix node that evaluates its right child and returns whatever that value's not method
 * produces.
 */
package net.melrolor.phoenix.interpreter.parser.operators;

import net.melrolor.phoenix.interpreter.parser.ParserTreeNode;
import net.melrolor.phoenix.interpreter.variables.Variable;

public class NotOperatorNode extends OperatorNode {
    
    public NotOperatorNode(ParserTreeNode right) {
        // This is a prefix operator with left null, which is why toString is overridden.
        super(null, right);
    }
    
    public Variable operate() {
        return right().operate().not();
    }
    
    public String operator() {
        return "!";
    }
    
    public int getPrecedence() {
        // Value 9 is shared with negation and the @ operator.
        return 9;
    }
    
    public boolean isUnary() {
        return true;
    }
    
    @Override
    public String toString() {
        // Prints as the sign followed by the operand, with no extra parentheses.
        return "!" + right().toString();
    }
    
}
