/*
 * Base of the interpreter's error types. The printed text comes from getErrorType and
 * getBriefMessage, which subclasses override, and printErrorMessage writes it followed by the
 * queued trace lines. The line where the error happened is kept beside a separate flag that
 * records whether it was set.
 */
package net.melrolor.phoenix.interpreter.exceptions;

import net.melrolor.phoenix.interpreter.InterpreterData;

public class PhoenixRuntimeException extends RuntimeException
{
    private static final long serialVersionUID = 1L;
    private String errorType = "Error";
    private String briefMessage = "Generic error";
    
    private int lastLine = -1;
    private boolean lastLineSet = false;
    
    /**
     * Copies the other error's text through its getters, so subclass overrides are captured, but
     * it does not copy that error's line or flag.
     */
    public PhoenixRuntimeException (PhoenixRuntimeException e)
    {
        errorType = e.getErrorType ();
        briefMessage = e.getBriefMessage ();
    }
    
    public PhoenixRuntimeException (String errorType, String briefMessage)
    {
        this.errorType = errorType;
        this.briefMessage = briefMessage;
    }
    
    public PhoenixRuntimeException (){}
    
    public String getErrorType ()
    {
        return errorType;
    }
    
    public String getBriefMessage ()
    {
        return briefMessage;
    }
    
    //sets the last line which the Interpreter was on
    //when the error was thrown
    public void setLastLine (int lastLine)
    {
        this.lastLine = lastLine;
    }
    
    public int getLastLine ()
    {
        return lastLine;
    }
    
    public void setLastLineSet (boolean lastLineSet)
    {
        this.lastLineSet = lastLineSet;
    }
    
    public boolean isLastLineSet ()
    {
        return lastLineSet;
    }
    
    //final method in order to disallow overriding
    public final void printErrorMessage ()
    {
        InterpreterData.printlnErr (getErrorType () + ": " + getBriefMessage ());
        // Removes each trace entry as it is printed, so the shared trace is empty afterwards and
        // the next error starts with no stale lines.
        while (!InterpreterData.ERROR_TRACE.isEmpty ()) 
            InterpreterData.printlnErr (InterpreterData.ERROR_TRACE.remove ());
    }
}
