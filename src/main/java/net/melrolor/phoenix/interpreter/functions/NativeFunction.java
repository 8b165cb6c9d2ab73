package net.melrolor.phoenix.interpreter.functions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.melrolor.phoenix.interpreter.exceptions.SyntaxException;
import net.melrolor.phoenix.interpreter.variables.NumberVariable;
import net.melrolor.phoenix.interpreter.variables.StringVariable;
import net.melrolor.phoenix.interpreter.variables.Variable;

public class NativeFunction extends Function
{
    //name of the native class to run
    private String path;
    //the full types of all the arguments
    private Variable[] types;
    //the full names of all the arguments
    private String[] names;

    public NativeFunction (final String name, final String path, 
            final Variable[] b4_types, final String[] b4_names, 
            final Variable[] af_types, final String[] af_names)
    {
        // The class name must be one double-quoted token with no whitespace, e.g. "Foo" passes and
        // "My Foo" fails. It is stored with its quotes.
        if (!path.startsWith ("\"") || !path.endsWith ("\"") 
                || path.split ("\\s").length > 1)
            throw (new SyntaxException ("Invalid class name in native function declaration."));
        this.name = name;
        this.path = path;
        this.b4_types = b4_types;
        this.b4_names = b4_names;
        this.af_types = af_types;
        this.af_names = af_names;
        // A native function never yields a value to the caller.
        retValue = null;

        // Before arguments come first, then after arguments, e.g. two before and one after occupy
        // indexes 0, 1 and 2.
        types = new Variable[b4_types.length + af_types.length];
        names = new String[b4_names.length + af_names.length];
        for (int i = 0; i < b4_types.length; i ++)
        {
            types [i] = b4_types [i];
            names [i] = b4_names [i];
        }
        for (int i = 0; i < af_types.length; i ++)
        {
            types [i + b4_types.length] = af_types [i];
            names [i + b4_names.length] = af_names [i];
        }
    }

    //puts all of the arguments into one string so that they can be read into
    //the native class through the command line
    private static String getArgList (final Variable[] b4_args, final Variable[] af_args)
    {
        String retVal = "";
        for (int i = 0; i < b4_args.length; i ++)
            if (b4_args [i].getType ().equals ("num"))
                retVal += ((NumberVariable) b4_args [i]).value () + " ";
            else retVal += "\"" + ((StringVariable) b4_args [i]).value () + "\" ";
        for (int i = 0; i < af_args.length; i ++)
            if (af_args [i].getType ().equals ("num"))
                retVal += ((NumberVariable) af_args [i]).value () + " ";
            else retVal += "\"" + ((StringVariable) af_args [i]).value () + "\" ";
        return (retVal);
    }

    //builds the command with each argument kept as one separate command line entry
    private String[] getCommand (final Variable[] b4_args, final Variable[] af_args)
    {
        // Each argument is its own array element, so spaces inside strings do not split them. The
        // class name is passed without its quotes.
        final List<String> command = new ArrayList<> ();
        command.add ("java");
        command.add (path.substring (1, path.length () - 1));
        addArgs (command, b4_args);
        addArgs (command, af_args);
        return command.toArray (new String[0]);
    }

    private static void addArgs (final List<String> command, final Variable[] args)
    {
        // Any type other than num is cast to StringVariable. Strings are passed with the double
        // quotes as part of the argument text.
        for (int i = 0; i < args.length; i ++)
            if (args [i].getType ().equals ("num"))
                command.add (((NumberVariable) args [i]).value () + "");
            else command.add ("\"" + ((StringVariable) args [i]).value () + "\"");
    }

    //runs the given native function, passing the arguments using the command line
    //and discards any return value
    public void run (Variable[] b4_args, Variable[] af_args)
    {
        // A mismatch raises the generic syntax error message, with no function name in it.
        if (!check (b4_args, af_args))
            throw (new SyntaxException ());
        try
        {
            // Starts the process and returns at once. Its output is discarded, its input is
            // closed, and its exit is not waited for.
            new ProcessBuilder (getCommand (b4_args, af_args)).redirectOutput (ProcessBuilder.Redirect.DISCARD)
                    .redirectError (ProcessBuilder.Redirect.DISCARD).start ().getOutputStream ().close ();
        }
        catch (IOException e)
        {
            // This is java.io.IOException from a failed launch. It is printed, not rethrown, so
            // the script goes on.
            e.printStackTrace ();
        }
    }
}
