/*
 * Syntax error naming a rejected identifier, with the message built when requested; for example,
 * identifier 9x gives: The identifier "9x" is illegal.
 */
package net.melrolor.phoenix.interpreter.exceptions;

public class IllegalIdentifierException extends SyntaxException
{
    private static final long serialVersionUID = 1L;
    private String identifier;
    
    public IllegalIdentifierException (String identifier)
    {
        this.identifier = identifier;
    }
    
    public String getErrorType ()
    {
        return "Illegal identifier error";
    }
    
    public String getBriefMessage ()
    {
        return "The identifier \"" + identifier + "\" is illegal";
    }
}
