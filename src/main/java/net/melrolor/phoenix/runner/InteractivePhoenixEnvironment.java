/*
 * Provides an interactive shell environment that keeps one interpreter alive across calls, so
 * variables and functions defined by one runCode call stay visible to later ones. The constructor
 * points the static InterpreterData streams at the given streams and creates the first map of vat
 * and of fat. It can load the shell-only functions and the default modules into that first fat
 * map, then hands both lists to the interpreter. The shell-only functions read the same fat list,
 * so help and search see every map it holds. Exit sets the flag that isExited reports to the
 * caller's loop, and file runs and module resets are refused.
 */
package net.melrolor.phoenix.runner;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Scanner;
import java.util.TreeMap;

import net.melrolor.phoenix.interpreter.InteractiveInterpreter;
import net.melrolor.phoenix.interpreter.InterpreterData;
import net.melrolor.phoenix.interpreter.functions.BuiltInFunction;
import net.melrolor.phoenix.interpreter.functions.Function;
import net.melrolor.phoenix.interpreter.variables.Variable;
import net.melrolor.phoenix.library.AbstractModule;
import net.melrolor.phoenix.library.DefaultModules;

public class InteractivePhoenixEnvironment extends PhoenixEnvironment {

	private LinkedList<HashMap<String,Variable>> vat = new LinkedList<HashMap<String,Variable>>();
	private LinkedList<HashMap<String,Function>> fat = new LinkedList<HashMap<String,Function>>();
	private InteractiveInterpreter interpreter;
	/**
	 * Set only by the exit function and never cleared, so once true the environment stays exited.
	 */
	private boolean exited = false;
	
	public boolean isExited(){ return exited; }
	
	public InteractivePhoenixEnvironment(boolean includeDefaultModules) {
		this(includeDefaultModules, System.in, System.out, System.err);
	}
	
	public InteractivePhoenixEnvironment(boolean includeDefaultModules, InputStream inputStream, PrintStream outputStream, PrintStream errorStream) {
		super(includeDefaultModules, inputStream, outputStream, errorStream);
		// These are static fields, so they apply to every environment and Runner at once;
		// whichever was constructed or rebound last decides where interpreter input and output go.
		InterpreterData.IN = inputStream;
		InterpreterData.OUT = outputStream;
		InterpreterData.ERR = errorStream;
		
		vat.add(new HashMap<String,Variable>());
		fat.add(new HashMap<String,Function>());
		
		// The shell-only functions are added only together with the default modules, and both load
		// into the first fat map.
		if(includeDefaultModules){ new InteractiveFunctions(fat).load(fat.getFirst()); new DefaultModules().load(fat.getFirst()); }
		// The interpreter gets the same list objects, so modules added later through addModule or
		// addModules become callable in code run afterwards.
		interpreter = new InteractiveInterpreter(vat, fat);
	}
	
	/**
	 * The interpreter is already bound to the streams, so the output is rebound at once; null
	 * suppresses it.
	 */
	public void setOutputStream(PrintStream outputStream){ super.setOutputStream(outputStream); InterpreterData.OUT = outputStream; }
	
	public LinkedList<HashMap<String,Variable>> getVAT(){
		return vat;
	}
	
	public LinkedList<HashMap<String,Function>> getFAT(){
		return fat;
	}
	
	/**
	 * Unlike addModules this loads into the last map of fat; while fat holds only the map made by
	 * the constructor, the two are the same map.
	 */
	public void addModule(AbstractModule module){ modules.add(module); module.load(fat.getLast()); }
	
	public void addModules(ArrayList<AbstractModule> modules){ this.modules.addAll(modules); for(AbstractModule mod : modules){ mod.load(fat.getFirst());} }
	
	public void resetModules(){ throw new UnsupportedOperationException("resetModules() not applicable for InteractivePhoenixInterpreter"); }
	
	public final void run(File file){ throw new UnsupportedOperationException("run(File) not applicable for InteractivePhoenixInterpreter"); }
	
	/**
	 * Any exception from the code is caught and its stack trace printed by printStackTrace, which
	 * writes to System.err rather than the configured error stream, so the shell keeps accepting
	 * input after an error.
	 */
	public void runCode(String code){ try { interpreter.runCode(code); } catch (Exception e) { e.printStackTrace(); } }
	
	private class InteractiveFunctions extends AbstractModule {
		
		public InteractiveFunctions(LinkedList<HashMap<String,Function>> fat){
			super("");
			
			functions.add(new About());
			functions.add(new Copyright());
			functions.add(new License());
			functions.add(new Exit());
			functions.add(new Help());
			functions.add(new Search());
			// Holds the environment's own fat list, not a copy, so help and search also see maps
			// added after construction.
			run_fat = fat;
		}
		
		private class About extends BuiltInFunction {
			
			public About(){
				super("about", "void", new String[]{}, new String[]{}, new String[]{}, new String[]{});
				description = "Displays information about Phoenix. "
						+ "This function is only available within the interactive shell and can only be used there.";
			}
			
			/**
			 * Writes to the environment's output; if the resource is missing, the exception is
			 * swallowed and nothing is printed.
			 */
			public void run(String[] left, String[] right){ try (Scanner sc = new Scanner(getClass().getResourceAsStream("About.txt"))) { while(sc.hasNextLine()){ InterpreterData.printlnOut("    " + sc.nextLine()); } } catch(Exception e){} }
		}
		
		private class Copyright extends BuiltInFunction {
			
			public Copyright(){
				super("copyright", "void", new String[]{}, new String[]{}, new String[]{}, new String[]{});
				description = "Displays copyright information about Phoenix. "
						+ "This function is only available within the interactive shell and can only be used there.";
			}
			
			public void run(String[] left, String[] right){ try (Scanner sc = new Scanner(getClass().getResourceAsStream("Copyright.txt"))) { while(sc.hasNextLine()){ InterpreterData.printlnOut("    " + sc.nextLine()); } } catch(Exception e){} }
		}
		
		private class License extends BuiltInFunction {
			
			public License(){
				super("license", "void", new String[]{}, new String[]{}, new String[]{}, new String[]{});
				description = "Displays license information about Phoenix. "
						+ "This function is only available within the interactive shell and can only be used there.";
			}
			
			public void run(String[] left, String[] right){ try (Scanner sc = new Scanner(getClass().getResourceAsStream("License.txt"))) { while(sc.hasNextLine()){ InterpreterData.printlnOut("    " + sc.nextLine()); } } catch(Exception e){} }
		}
		
		private class Exit extends BuiltInFunction {
			
			public Exit(){
				super("exit", "void", new String[]{}, new String[]{}, new String[]{}, new String[]{});
				description = "Exits the Phoenix interactive shell. This function is only available within the interactive shell and can only be used there. "
						+ "To exit any Phoenix program (including the shell), use the sys.exit ( num ) function.";
			}
			
			/**
			 * Only sets the flag; the current runCode call finishes and the shell loop stops
			 * before its next prompt.
			 */
			public void run(String[] left, String[] right){
				InteractivePhoenixEnvironment.this.exited = true;
			}
		}
		
		private class Help extends BuiltInFunction {
			
			public Help(){
				super("help", "void", new String[]{}, new String[]{"str"}, new String[]{}, new String[]{"functionName"});
				description = "Provides the built in help for a given function name. If that function does not exist, no help will be provided. To find functions "
						+ "with similar names, use the search ( str ) function. This function is only available within the interactive shell and can only be used there.";
				argDescriptions.put("functionName", "The function to provide information on.");
			}
			
			public void run(String[] left, String[] right){
				// Assumes right holds at least one element; an empty argument prints a usage hint
				// instead of looking anything up.
				if(right[0].equals("")){ InterpreterData.printlnOut("Type help(\"help\") for more information..."); return; }
				Function function = null;
				for(HashMap<String,Function> fat : InteractiveFunctions.this.run_fat){
					// When a name is in several maps, the later map's entry wins.
					if(fat.containsKey(right[0])){ function = fat.get(right[0]); }
				}
				// Only the function of that exact name has its help shown; search lists the partial
				// matches.
				if(function == null){ InterpreterData.printlnOut("No matching functions could be found."); }
				else { function.printHelp(); }
			}
		}
		
		private class Search extends BuiltInFunction {
			
			public Search(){
				super("search", "void", new String[]{}, new String[]{"str"}, new String[]{}, new String[]{"searchTerm"});
				description = "Searchs for all function that the search term in there name (case insensitive). This function can be used with the help ( str ) "
						+ "function to find functions and learn information about them. This function"
						+ "is only available within the interactive shell and can only be used there.";
			}
			
			public void run(String[] left, String[] right){
				// The TreeMap prints matches in sorted order and keeps one entry per name, with
				// the later map's function replacing an earlier one of the same name.
				TreeMap<String, Function> functions = new TreeMap<String, Function>();
				for(HashMap<String,Function> fat : InteractiveFunctions.this.run_fat){
					// Both sides are lowercased, so the term "AB" matches about; an empty term
					// matches every name, since any string contains the empty string.
					for(String s : fat.keySet()){ if(s.toLowerCase().contains(right[0].toLowerCase())){ functions.put(s, fat.get(s)); } }
				}
				if(functions.size() == 0){ InterpreterData.printlnOut("No matching functions could be found."); return; }
				InterpreterData.printlnOut("All functions matching that search query:");
				for(String s : functions.keySet()){ InterpreterData.printlnOut("    " + s); }
			}
		}
	}
}
