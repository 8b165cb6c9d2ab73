/*
 * Represents a function whose body is source code run by the inherited Interpreter machinery. The
 * constructor stores the parameter types and names found before and after the function name, and
 * it can parse a leading "///" block into description, argument and return texts. A call goes
 * through run: check compares argument classes, addArgs pushes a new variable frame and function
 * frame onto the shared vat and fat stacks, doRun executes the body, dealWithReturn captures a
 * returned value, and the frames are popped afterwards. toString, getDefinition, getHelp and
 * printHelp render the signature and docs.
 */
package net.melrolor.phoenix.interpreter.functions;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.TreeMap;

import net.melrolor.phoenix.interpreter.Interpreter;
import net.melrolor.phoenix.interpreter.InterpreterData;
import net.melrolor.phoenix.interpreter.exceptions.SyntaxException;
import net.melrolor.phoenix.interpreter.variables.FunctionVariable;
import net.melrolor.phoenix.interpreter.variables.Variable;

public class Function extends Interpreter
{
    protected String name;
    /**
     * The before and after arrays are parallel: b4_types[i] is the type of parameter b4_names[i],
     * held as a default variable whose class is what check compares, and the same holds for
     * af_types and af_names.
     */
    protected Variable[] b4_types;
    protected String[] b4_names;
    protected Variable[] af_types;
    protected String[] af_names;
    protected String description = "No description given.";
    protected TreeMap <String, String> argDescriptions = new TreeMap<> ();
    protected String returnDescription = "No return description given.";
    /**
     * Prefixed as-is to getDefinition, so it must carry its own trailing space, as
     * BuiltInFunction's "global " does.
     */
    protected String modifiers = "";
    
    public Function (){}
    
    //reads the leading "///" doc comment block (@desc, @arg, @return) when setupDocs is set
    public Function (final String name, final String file, final String code, final int line, 
            Variable[] b4_types, String[] b4_names, Variable[] af_types, String[] af_names, 
            Variable retType, boolean setupDocs)
    {
        super (true, file, code, line, null, null);
        
        this.name = name;
        this.b4_types = b4_types;
        this.b4_names = b4_names;
        this.af_types = af_types;
        this.af_names = af_names;
        this.retType = retType;
        // Set even when retType is null, so dealWithReturn always checks a returned value with
        // retValueMatches.
        retTypeSet = true;
        
        // Skips leading blank lines, so the doc block must be the first non-blank text. A blank
        // body has none.
        int start;
        for (start = 0; start < run_code.length; start++)
            if (!run_code [start].trim ().equals (""))
                break;
        
        // If docs are off, the body is blank, or the first non-blank line lacks "///",
        // description, argument and return texts keep their defaults.
        if (!setupDocs || start == run_code.length || !run_code [start].trim ().startsWith ("///")) 
            return;
        int end;
        // The block ends at the first line whose trimmed text does not start with "///", so a
        // blank line also ends it.
        for (end = start; end < run_code.length; end ++)
            if (! run_code [end].trim ().startsWith ("///"))
                break;
        String comments = "";
        // Each line loses its three slashes and is padded with a space on both sides, so words
        // from adjacent lines never join and the last section ends in a space.
        for (int index = start; index < end; index ++)
            comments += " " + run_code [index].trim ().substring (3) + " ";
        int atIndex, nextIndex;
        String section;
        // Each section runs from one '@' to the next, so any '@' in the text starts a new section.
        // Example: the lines "/// @desc Adds two" and "/// @arg a first value" give the sections
        // "@desc Adds two " and "@arg a first value " after whitespace collapses, so description
        // becomes "Adds two " and argDescriptions maps "a" to "first value ".
        for (atIndex = comments.indexOf ('@'); atIndex != -1; atIndex = nextIndex)
        {
            nextIndex = comments.indexOf ('@', atIndex + 1); 
            if (nextIndex == -1) section = comments.substring (atIndex);
            else section = comments.substring (atIndex, nextIndex);
            section = section.replaceAll ("\\s+", " ");
            // Tags are matched together with their trailing space. Sections with any other tag are
            // skipped, and a repeated tag overwrites the earlier text.
            if (section.startsWith ("@desc "))
                description = section.substring ("@desc ".length ());
            else if (section.startsWith ("@arg "))
            {
                // The argument name is the word after "@arg ", and the rest of the section is its
                // description.
                int space = section.indexOf (' ', "@arg ".length ());
                argDescriptions.put (section.substring ("@arg ".length (), space), 
                        section.substring (space + 1));
            }
            else if (section.startsWith ("@return "))
                returnDescription = section.substring ("@return ".length ());
        }
    }
    
    /**
     * run pushes onto and pops from these stacks, so they must be set before the first call.
     */
    public void setVATandFAT (final LinkedList <HashMap<String, Variable>> vat, final LinkedList <HashMap<String, Function>> fat)
    {
        this.vat = vat;
        this.fat = fat;
    }
    
    public String getName ()
    {
        return name;
    }
    
    //resets all the necessary initial variables, binds the arguments and runs the function body
    public void run (final Variable[] b4_args, final Variable[] af_args)
    {
        // Checking before addArgs means a rejected call pushes no frames, so there is nothing left
        // on the stacks to pop.
        if (!check (b4_args, af_args))
            throw (new SyntaxException ("The arguments passed are not compatible with the function " + name + "."));
        addArgs (b4_args, af_args);
        // These flags and the last value live on this object, so they are cleared on every call;
        // otherwise a previous call would leave stop or retValue set.
        stop = false;
        retValue = null;
        _return = false;
        try
        {
            doRun ();
            // A null retType marks a void function. A non-void body that finishes without a return
            // is rejected here, and the finally block still pops the frames.
            if (retValue == null && retType != null)
                throw (new SyntaxException ("Function " + name + " must return a variable of type " + retType.getType () + "."));
        }
        finally
        {
            // Pops the frames pushed by addArgs, since LinkedList.remove takes the head, also when
            // an error leaves the function.
            vat.remove ();
            fat.remove ();
        }
    }
    
    //override method from Interpreter class 
    protected void dealWithReturn (final Variable passed)
    {
        // Stores the value and raises stop; run clears both at the start of every call. The type
        // check runs after storing, so a mismatch throws with retValue already set.
        _return = false;
        retValue = passed;
        stop = true;
        if (retTypeSet && !retValueMatches ())
            throw (new SyntaxException ("Return value must match the specified type."));
    }
    
    //method used to check if the types passed as arguments match the types as defined
    //by the function object
    protected boolean check (final Variable[] b4_args, final Variable[] af_args)
    {
        // Arity must match exactly on both sides. Then each argument's runtime class must equal
        // the declared type's class by name, so a subclass instance does not match; for example, a
        // string passed where num is declared fails. A FunctionVariable argument passes whatever
        // its function's signature is, since only the class is compared.
        if (b4_args.length != b4_types.length || af_args.length != af_types.length)
            return false;
        for (int i = 0; i < b4_types.length; i ++)
            if (!b4_args [i].getClass ().getName ().equals (b4_types [i].getClass ().getName ()))
                return false;
        for (int i = 0; i < af_types.length; i ++)
            if (!af_args [i].getClass ().getName ().equals (af_types [i].getClass ().getName ()))
                return false;
        return true;
    }
    
    protected void addArgs (final Variable[] b4_args, final Variable[] af_args)
    {
        final HashMap<String, Variable> curr_vat = new HashMap<> ();
        final HashMap<String, Function> curr_fat = new HashMap<> ();
        // Function-typed arguments go into the function frame under their parameter name, and all
        // others become variables. This indexing relies on the names arrays being as long as the
        // types arrays that check measured the arguments against. Within one map, a repeated name
        // keeps the value put last, so an after argument wins over a before argument of that name.
        for (int i = 0; i < b4_names.length; i ++)
            if (b4_args [i] instanceof FunctionVariable)
                curr_fat.put (b4_names [i], ((FunctionVariable) b4_args [i]).getFunction ());
            else curr_vat.put (b4_names [i], b4_args [i]);
        for (int i = 0; i < af_names.length; i ++)
            if (af_args [i] instanceof FunctionVariable)
                curr_fat.put (af_names [i], ((FunctionVariable) af_args [i]).getFunction ());
            else curr_vat.put (af_names [i], af_args [i]);
        // Both frames go to the head of the lists, which is where run's finally block removes
        // them.
        vat.addFirst (curr_vat);
        fat.addFirst (curr_fat);
    }
    
    public Variable[] getBeforeTypes ()
    {
        return b4_types;
    }
    
    public Variable[] getAfterTypes ()
    {
        return af_types;
    }
    
    public String[] getBeforeNames ()
    {
        return b4_names;
    }
    
    public String[] getAfterNames ()
    {
        return af_names;
    }
    
    public void setName (String name)
    {
        this.name = name;
    }
    
    public String toString ()
    {
        // Example: a num function with one num parameter before the name f and two after gives
        // "function num (num) f (num,num)". Function-typed parameters print through their own
        // toString, and an empty side stays "()" because only a trailing comma is trimmed.
        String rVal = "function " + (retType == null ? "void" : retType.getType ()) + " (";
        for (final Variable o:b4_types)
            if (o instanceof FunctionVariable)
                rVal += ((FunctionVariable) o).getFunction () + ",";
            else rVal += o.getType () + ",";
        if (rVal.endsWith (","))
            rVal = rVal.substring (0, rVal.length () - 1);
        rVal += ") " + name + " (";
        for (final Variable o:af_types)
            if (o instanceof FunctionVariable)
                rVal += ((FunctionVariable) o).getFunction () + ",";
            else rVal += o.getType () + ",";
        if (rVal.endsWith (","))
            rVal = rVal.substring (0, rVal.length () - 1);
        rVal += ")";
        return (rVal);
    }
    
    public void setModifiers (String modifiers)
    {
        this.modifiers = modifiers;
    }
    
    public String getDefinition ()
    {
        // Unlike toString, this includes modifiers and parameter names and leaves out an empty
        // parenthesis group. Example: modifiers "global ", return num, no before parameters and
        // one num x after the name sqrt give "global function num sqrt ( num x )". Function-typed
        // parameters print their full nested definition instead of a type and name.
        String def = modifiers + "function " + (retType == null ? "void" : retType.getType ()) + " ";
        if (b4_types != null && b4_types.length != 0)
        {
            def += "( ";
            for (int index = 0; index < b4_types.length; index ++)
            {
                if (b4_types [index] instanceof FunctionVariable)
                    def += ((FunctionVariable) b4_types [index]).getFunction ().getDefinition ();
                else def += b4_types [index].getType () + " " + b4_names [index];
                if (index < b4_types.length - 1) def += ", ";
            }
            def += " ) ";
        }
        def += name;
        if (af_types != null && af_types.length != 0)
        {
            def += " ( ";
            for (int index = 0; index < af_types.length; index ++)
            {
                if (af_types [index] instanceof FunctionVariable)
                    def += ((FunctionVariable) af_types [index]).getFunction ().getDefinition ();
                else def += af_types [index].getType () + " " + af_names [index];
                if (index < af_types.length - 1) def += ", ";
            }
            def += " )";
        }
        return def;
    }
    
    public String getHelp ()
    {
        String help = getDefinition ().substring (7) + "\n\n";
        if (description == null) help += "No help available for this function\n";
        else
        {
            help += "Description:\n    " 
                + (description.equals ("") ? "[No description available.]" 
                        : description) + "\n\n";
            
            // The Arguments block appears only when at least one @arg text was parsed, but then it
            // lists every before and after parameter in order, with a placeholder for any
            // undocumented one. Returns appears only for non-void functions.
            if (argDescriptions.size () > 0)
            {
                help += "Arguments:\n";
                for (final String arg:b4_names)
                {
                    final String desc = argDescriptions.get (arg);
                    help += "    " + arg + (desc != null ? " - " + desc : "[No description available.]")
                            + "\n";
                }
                for (final String arg:af_names)
                {
                    final String desc = argDescriptions.get (arg);
                    help += "    " + arg + (desc != null ? " - " + desc : "[No description available.]")
                            + "\n";
                }
                help += "\n";
            }
            
            if (retType != null)
            {
                help += "Returns:\n";
                help += "    " + (returnDescription.equals ("") ? "[No description available.]" 
                        : returnDescription) + "\n";
                help += "\n";
            }
        }
        return help;
    }
    
    public void printHelp () 
    {
        // Prints the same sections as getHelp directly, passing ANSI escape sequences as styles:
        // bold for headings and argument names, and red for the no-help notice.
        InterpreterData.printlnOut ("Definition:", "\u001B[1m");
        InterpreterData.printlnOut ("    " + getDefinition () + "\n");
        
        if (description == null)
            InterpreterData.printlnOut ("No help available for this function", "\u001B[31m");
        else
        {
            InterpreterData.printlnOut ("Description:", "\u001B[1m");
            InterpreterData.printlnOut ("    " + (description.equals ("") ? "[No description available.]" 
                    : description) + "\n");
            
            if (argDescriptions.size () > 0)
            {
                InterpreterData.printlnOut ("Arguments:", "\u001B[1m");
                for (final String arg:b4_names)
                {
                    final String desc = argDescriptions.get (arg);
                    InterpreterData.printOut ("    " + arg, "\u001B[1m");
                    InterpreterData.printlnOut (desc != null ? " - " + desc : "[No description available.]");
                }
                for (final String arg:af_names)
                {
                    final String desc = argDescriptions.get (arg);
                    InterpreterData.printOut ("    " + arg, "\u001B[1m");
                    InterpreterData.printlnOut (desc != null ? " - " + desc : "[No description available.]");
                }
                InterpreterData.printlnOut ("");
            }
            
            if (retType != null)
            {
                InterpreterData.printlnOut ("Returns:", "\u001B[1m");
                InterpreterData.printlnOut ("    " + (returnDescription.equals ("") ? "[No description available.]" 
                        : returnDescription));
                InterpreterData.printlnOut ("");
            }
        }
    }
}
