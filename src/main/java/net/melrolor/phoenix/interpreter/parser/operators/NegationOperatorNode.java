/*
 * Prefix minus node that evaluates the right child and, for a NumberVariable, returns a new
 * NumberVariable holding the negated value, so the operand itself is left unchanged.
 */
package net.melrolor.phoenix.interpreter.parser.operators;

import net.melrolor.phoenix.interpreter.exceptions.SyntaxException;
import net.melrolor.phoenix.interpreter.parser.ParserTreeNode;
import net.melrolor.phoenix.interpreter.variables.NumberVariable;
import net.melrolor.phoenix.interpreter.variables.Variable;

public class NegationOperatorNode extends OperatorNode {
    
    public NegationOperatorNode(ParserTreeNode right) {
        super(null, right);
    }
    
    public Variable operate() {
        Variable right = right().operate();
        // Any other variable type throws, so minus applies only to numbers.
        if(!(right instanceof NumberVariable)) throw new SyntaxException("Negation can only be performed on number variables.");
        return new NumberVariable(-((NumberVariable)right).value());
    }
    
    public String operator() {
        return "-";
    }
    
    public int getPrecedence() {
        return 9;
    }
    
    public boolean isUnary() {
        return true;
    }
    
    @Override
    public String toString() {
        // Overridden because left is null and the base version prints both children.
        return "-" + right().toString();
    }
    
}
