/*
 * Prefix @ node that turns a string naming a function into a FunctionVariable: the right child is
 * evaluated, must be a StringVariable, and its value is looked up through the interpreter.
 */
package net.melrolor.phoenix.interpreter.parser.operators;

import net.melrolor.phoenix.interpreter.Interpreter;
import net.melrolor.phoenix.interpreter.exceptions.SyntaxException;
import net.melrolor.phoenix.interpreter.exceptions.UnknownFunctionException;
import net.melrolor.phoenix.interpreter.functions.Function;
import net.melrolor.phoenix.interpreter.parser.ParserTreeNode;
import net.melrolor.phoenix.interpreter.variables.FunctionVariable;
import net.melrolor.phoenix.interpreter.variables.StringVariable;
import net.melrolor.phoenix.interpreter.variables.Variable;

public class FunctionReferenceOperatorNode extends OperatorNode {
    private Interpreter interpreter;
    
    public FunctionReferenceOperatorNode(Interpreter interpreter, ParserTreeNode right) {
        super(null, right);
        this.interpreter = interpreter;
    }
    
    public Variable operate() {
        Variable right = right().operate();
        // Any non-string operand is rejected before the lookup runs.
        if(!(right instanceof StringVariable)) throw new SyntaxException("Argument to the @ operator must be a string of a function name.");
        String name = ((StringVariable)right).value();
        Function function = interpreter.getFunction(name);
        // A null lookup result is reported as UnknownFunctionException carrying the name.
        if(function == null) throw new UnknownFunctionException(name);
        return new FunctionVariable(function);
    }
    
    public String operator() {
        return "@";
    }
    
    /**
     * Value 9 is shared with negation and not, the other prefix operators.
     */
    public int getPrecedence() {
        return 9;
    }
    
    public boolean isUnary() {
        return true;
    }
    
    /**
     * Overridden because the constructor leaves left null and the base version prints both
     * children.
     */
    @Override
    public String toString() {
        return "@" + right().toString();
    }
    
}
