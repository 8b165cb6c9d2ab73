/*
 * Syntax error for bad arguments; the given text becomes the message through SyntaxException's
 * protected field.
 */
package net.melrolor.phoenix.interpreter.exceptions;

public class IllegalArgumentException extends SyntaxException
{
    private static final long serialVersionUID = 1L;
    
    public IllegalArgumentException (String briefMessage)
    {
        this.briefMessage = briefMessage;
    }
    
    public String getErrorType ()
    {
        return "Illegal argument error";
    }
}
