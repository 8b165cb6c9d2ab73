/*
 * Base for syntax errors, reported with the type "Syntax error". Its protected briefMessage, which
 * subclasses may assign, hides the parent's private field and is what getBriefMessage returns.
 */
package net.melrolor.phoenix.interpreter.exceptions;

public class SyntaxException extends PhoenixRuntimeException
{
    private static final long serialVersionUID = 1L;
    protected String briefMessage = "Generic syntax error";
    
    public SyntaxException (){}
    
    public SyntaxException (String briefMessage)
    {
        this.briefMessage = briefMessage;
    }
    
    @Override 
    public String getErrorType ()
    {
        return "Syntax error";
    }
    
    @Override
    public String getBriefMessage ()
    {
        return briefMessage;
    }
}
