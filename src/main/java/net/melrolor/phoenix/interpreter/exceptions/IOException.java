/*
 * Interpreter I/O error with the fixed type "IO error"; its brief message is the constructor's
 * text, or "Generic IO error" when none is given.
 */
package net.melrolor.phoenix.interpreter.exceptions;

public class IOException extends PhoenixRuntimeException
{
    private static final long serialVersionUID = 1L;
    private String briefMessage = "Generic IO error";
    
    public IOException (){}
    
    public IOException (String briefMessage)
    {
        this.briefMessage = briefMessage;
    }

    @Override
    public String getErrorType ()
    {
        return "IO error";
    }
    
    @Override 
    public String getBriefMessage ()
    {
        return briefMessage;
    }
}
