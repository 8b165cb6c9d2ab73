/*
 * Syntax error for an unrecognized name, reported as "Unknown identifier error" with the name in
 * single quotes, for example Unknown function or variable 'foo'.
 */
package net.melrolor.phoenix.interpreter.exceptions;

public class UnknownFunctionException extends SyntaxException
{
    private static final long serialVersionUID = 1L;
    private String funcName;

    public UnknownFunctionException (String funcName)
    {
        this.funcName = funcName;
    }

    @Override
    public String getErrorType ()
    {
        return "Unknown identifier error";
    }

    @Override
    public String getBriefMessage ()
    {
        return "Unknown function or variable '" + funcName + "'";
    }
}
