/*
 * Runtime error for an operator that a variable's type does not support. The message reads the
 * variable's type only when getBriefMessage is called; for example, a num variable with "-" gives:
 * The variable type num does not support the operator -.
 */
package net.melrolor.phoenix.interpreter.exceptions;

import net.melrolor.phoenix.interpreter.variables.Variable;

public class UnsupportedOperatorException extends PhoenixRuntimeException
{
    private static final long serialVersionUID = 1L;

    private Variable var;
    private String operator;

    public UnsupportedOperatorException (Variable var, String operator)
    {
        this.var = var;
        this.operator = operator;
    }

    @Override
    public String getErrorType ()
    {
        return "Unsupported operator error";
    }

    @Override
    public String getBriefMessage ()
    {
        return "The variable type " + var.getType () + " does not support the operator "
                + operator;
    }
}
