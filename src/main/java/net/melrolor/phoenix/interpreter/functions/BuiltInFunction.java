/*
 * Base for functions implemented in Java instead of interpreted source. Parameter and return types
 * arrive as type-name strings and are turned into default variables with makeDefaultVariable.
 * Calls arrive as variables, which are flattened to strings before they reach the subclass's run.
 */
package net.melrolor.phoenix.interpreter.functions;

import net.melrolor.phoenix.interpreter.variables.NumberVariable;
import net.melrolor.phoenix.interpreter.variables.StringVariable;
import net.melrolor.phoenix.interpreter.variables.Variable;

public abstract class BuiltInFunction extends Function
{
    public BuiltInFunction (String name, String retType, String[] left, String[] right, String[] leftNames, String[] rightNames)
    {
        this.name = name;
        this.retType = makeDefaultVariable (retType);
        b4_types = convertStrToVar (left);
        af_types = convertStrToVar (right);
        b4_names = leftNames;
        af_names = rightNames;
        
        modifiers = "global ";
    }
    
    public BuiltInFunction (String prefix, String name, String retType, String[] left, String[] right, String[] leftNames, String[] rightNames)
    {
        // The qualified name joins prefix and name with a dot; for example, prefix "math" and name
        // "sqrt" give "math.sqrt".
        this (prefix + "." + name, retType, left, right, leftNames, rightNames);
    }
    
    private Variable[] convertStrToVar (String[] args)
    {
        Variable[] output = new Variable[args.length];
        for (int index = 0; index < args.length; index ++)
            output [index] = makeDefaultVariable (args [index]);
        return output;
    }
    
    private String[] convertVarToStr (Variable[] args)
    {
        String[] output = new String[args.length];
        for (int index = 0; index < args.length; index ++)
        {
            if (args [index] instanceof StringVariable)
                output [index] = ((StringVariable) args [index]).value ();
            else
                output [index] = ((NumberVariable) args [index]).value () + "";
        }
        return output;
    }
    
    /**
     * Overrides Function.run, so built-ins skip check, the scope frames and the return
     * bookkeeping. Any argument that is not a StringVariable is cast to NumberVariable and passed
     * as its value text.
     */
    public final void run (Variable[] b4_args, Variable[] af_args)
    {
        run (convertVarToStr (b4_args), convertVarToStr (af_args));
    }
    
    public abstract void run (String[] b4_args, String[] af_args);
}
