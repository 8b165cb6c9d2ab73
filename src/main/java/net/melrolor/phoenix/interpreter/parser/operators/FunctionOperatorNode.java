/*
 * Calls a Function on argument arrays built from its optional left and right children, then
 * returns the function's stored return value after run. The function's declared before and after
 * types set its precedence and which sides it takes.
 */
package net.melrolor.phoenix.interpreter.parser.operators;

import net.melrolor.phoenix.interpreter.exceptions.SyntaxException;
import net.melrolor.phoenix.interpreter.functions.Function;
import net.melrolor.phoenix.interpreter.parser.ArgListNode;
import net.melrolor.phoenix.interpreter.parser.ParserTreeNode;
import net.melrolor.phoenix.interpreter.variables.Variable;

public class FunctionOperatorNode extends OperatorNode {
    private Function function;
    /**
     * Both arrays are rebuilt on every operate call and only carry what is passed to run.
     */
    private Variable[] leftArgs;
    private Variable[] rightArgs;
    
    public FunctionOperatorNode(Function f, ParserTreeNode left, ParserTreeNode right) {
        super(left, right);
        function = f;
    }
    
    public Variable operate() {
        // Per side: no child gives an empty array, one parenthesized expression gives a
        // one-element array holding a copy of its value, a parenthesized comma-delineated list
        // gives its variables, and anything else throws SyntaxException.
        if(left() == null) leftArgs = new Variable[] {};
        else if(!left().isParenthesized()) throw new SyntaxException("Function arguments must be parenthesized.");
        else if(!(left() instanceof ArgListNode)) leftArgs = new Variable[] { left().operate().copy() };
        else if(!((ArgListNode)left()).isCommaDelineated()) throw new SyntaxException("Function arguments must be comma delineated.");
        else leftArgs = ((ArgListNode)left()).getVariables();
        
        if(right() == null) rightArgs = new Variable[] {};
        else if(!right().isParenthesized()) throw new SyntaxException("Function arguments must be parenthesized.");
        else if(!(right() instanceof ArgListNode)) rightArgs = new Variable[] { right().operate().copy() };
        else if(!((ArgListNode)right()).isCommaDelineated()) throw new SyntaxException("Function arguments must be comma delineated.");
        else rightArgs = ((ArgListNode)right()).getVariables();
        
        // run must come first, since getReturnValue is read only after it.
        function.run(leftArgs, rightArgs);
        return function.getReturnValue();
    }
    
    public String operator() {
        return function.getName();
    }
    
    public Function getFunction() {
        return function;
    }
    
    public int getPrecedence() {
        // A function declaring no types on either side gets 0, the assignment value; any other
        // gets 11, above every operator here.
        if(function.getBeforeTypes().length == 0 && function.getAfterTypes().length == 0) return 0;
        else return 11;
    }
    
    public boolean isUnary() {
        // True when either side declares no types, which includes a function with none on both
        // sides.
        if(function.getBeforeTypes().length == 0 || function.getAfterTypes().length == 0) return true;
        return false;
    }
    
    public boolean isLeftOperandUnary() {
        // Example: one before type and zero after types gives true.
        if(isUnary() && function.getAfterTypes().length == 0) return true;
        return false;
    }
    
    @Override
    public String toString() {
        // Each present side is wrapped in parentheses around the name.
        if(left() == null && right() == null) return function.getName();
        if(left() == null) return function.getName() + "(" + right().toString() + ")";
        if(right() == null) return "(" + left().toString() + ")" + function.getName();
        return "(" + left().toString() + ")" + function.getName() + "(" + right().toString() + ")";
    }
}
