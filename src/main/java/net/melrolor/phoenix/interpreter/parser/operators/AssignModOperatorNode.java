/*
 * Evaluates the left child to a target variable, applies mod with the right child's value, and
 * writes that result back with assign, returning the target itself.
 */
package net.melrolor.phoenix.interpreter.parser.operators;

import net.melrolor.phoenix.interpreter.exceptions.SyntaxException;
import net.melrolor.phoenix.interpreter.parser.ParserTreeNode;
import net.melrolor.phoenix.interpreter.variables.Variable;

public class AssignModOperatorNode extends OperatorNode {

    public AssignModOperatorNode(ParserTreeNode left, ParserTreeNode right) {
        super(left, right);
    }
    
    public Variable operate() {
        Variable left = left().operate();
        // Checked before the right child is evaluated, so a literal target fails without running
        // the right side.
        if(left.isLiteral()) throw new SyntaxException("The left side of an assignment cannot be a literal.");
        left.assign(left.mod(right().operate()));
        return left;
    }
    
    public String operator() {
        return "%=";
    }
    
    public int getPrecedence() {
        return 0;
    }
    
}
