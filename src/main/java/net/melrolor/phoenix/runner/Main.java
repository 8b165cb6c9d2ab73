/*
 * Starts Phoenix from the command line. With no arguments it runs a read-eval loop over standard
 * input through an InteractivePhoenixEnvironment; otherwise it scans the arguments for options and
 * a .phx script. Options are looked up in a sorted map filled by initOptions, and each one prints
 * its text and exits the process. The first script argument is run in a fresh PhoenixEnvironment,
 * which receives the remaining arguments.
 */
package net.melrolor.phoenix.runner;

import java.io.File;
import java.util.Scanner;
import java.util.TreeMap;

public class Main {

    private static interface Option {
    	public String description();
    	public void operate();
    }
    
    private static class Help implements Option {

		public String description() {
			return "Displays this help information, then exits.";
		}

		public void operate() {
            System.out.println("Usage: phoenix [-options] file [args...]");
            System.out.println("         (to execute a file)");
            System.out.println("       phoenix [-options]");
            System.out.println("         (to enter interactive mode)");
            System.out.println();
            // The TreeMap lists options alphabetically; options is filled by initOptions, which
            // main calls before any option can run.
            for(String key : options.keySet())
               System.out.println("\t" + key + "\t" + options.get(key).description());
            System.exit(0);
		}
    	
    }
    
    private static class Version implements Option {

		public String description() {
			return "Shows the current version number, then exits.";
		}

		public void operate() {
			System.out.println("Phoenix: Arion (v.1.0.0)");
			System.exit(0);
		}
    	
    }
       
    private static TreeMap<String,Option> options;
    
    private static void initOptions() {
    	options = new TreeMap<String,Option>();
        options.put("-version", new Version());
        options.put("-help", new Help());
    }
    
    //runs the passed file through the interpreter, or starts the interactive shell when no arguments are given
    public static void main(String... args) {
    	if (args.length == 0) {
    		System.out.println("Phoenix: Arion (v.0.9.0 Beta) Interactive Shell");
    		System.out.println("Type \"about\", \"license\", or \"copyright\" for"
                    + " additional information or \"exit\" to quit.");
    		String input = "";
    		Scanner in = new Scanner(System.in);
    		InteractivePhoenixEnvironment enviro = new InteractivePhoenixEnvironment(true);
    		while(!enviro.isExited()) {
    			System.out.print(">>> ");
                input = in.nextLine();
                // A line ending in a colon opens a block: further lines are read and joined with
                // newlines until a blank or whitespace-only line, which is appended too; "if x:",
                // "  y", "" gives "if x:\n  y\n".
                if (input.trim().endsWith(":")) {
                    String val = "";
                    do {
                    	System.out.print("... ");
                        val = in.nextLine();
                        input += "\n" + val;
                    } while (!(val.trim().equals("")));
                }
                enviro.runCode(input);
       		}
    	   	System.exit(0);
    	}    
        if (args.length > 0) {
            initOptions();
            // Arguments are checked left to right, so options before the script take effect first,
            // and both known options end the process.
            for (int index = 0; index < args.length; index++) {
                if(args[index].startsWith("-")) {
                    Option o = options.get(args[index]);
                    if(o == null) {
                        System.out.println("Unrecognized option");
                        System.exit(0);
                    }
                    else {
                        o.operate();
                    }
                }
                else if(!(args[index].matches(".+\\.phx"))) {
                    System.out.println("Must have a '.phx' file extension.");
                    System.exit(0);
                }
                else {
                    try {
                    	// The script's own path is included: for "prog.phx a b" at index 0,
                    	// passedArgs is {"prog.phx", "a", "b"}, and arguments after the script are
                    	// never read as options.
                    	String[] passedArgs = new String[args.length - index]; 
                    	for(int i = 0; i < passedArgs.length; i++){
                    		passedArgs[i] = args[i + index];
                    	}
                        PhoenixEnvironment enviro = new PhoenixEnvironment(true);
                        enviro.run(new File(args[index]), passedArgs);
                        System.exit(0);
                    } catch (Exception e) {
                        System.out.println("No such file.");
                        e.printStackTrace();
                    }
                }
            }
        }
    }    
}
