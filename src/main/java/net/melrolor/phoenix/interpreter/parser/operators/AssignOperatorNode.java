/*
 * Plain assignment that evaluates the left child to a target variable and hands the right child's
 * value straight to its assign method.
 */
package net.melrolor.phoenix.interpreter.parser.operators;

import net.melrolor.phoenix.interpreter.exceptions.SyntaxException;
import net.melrolor.phoenix.interpreter.parser.ParserTreeNode;
import net.melrolor.phoenix.interpreter.variables.Variable;

public class AssignOperatorNode extends OperatorNode {

    public AssignOperatorNode(ParserTreeNode left, ParserTreeNode right) {
        super(left, right);
    }
    
    public Variable operate() {
        Variable left = left().operate();
        // Checked before the right child is evaluated, so a literal target fails without running
        // the right side.
        if(left.isLiteral()) throw new SyntaxException("The left side of an assignment cannot be a literal.");
        left.assign(right().operate());
        // The expression's value is the target variable itself.
        return left;
    }
    
    public String operator() {
        return "=";
    }
    
    public int getPrecedence() {
        return 0;
    }
    
}
