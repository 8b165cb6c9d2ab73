package net.melrolor.phoenix.interpreter;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Scanner;

import net.melrolor.phoenix.interpreter.exceptions.IOException;
import net.melrolor.phoenix.interpreter.exceptions.PhoenixRuntimeException;
import net.melrolor.phoenix.interpreter.exceptions.SyntaxException;
import net.melrolor.phoenix.interpreter.functions.Function;
import net.melrolor.phoenix.interpreter.variables.Variable;

/**
 * The <code>ImportInterpreter</code> class runs imported modules into a 
 * vat/fat pair. This class is based on the {@link Interpreter} class.
 * 
 * This class takes special care to make sure that only functions are
 * loaded into the vat/fat pair.
 * 
 * This class supports five different import options.
 *
 */
public class ImportInterpreter extends Interpreter {

	/**
	 * Load all functions into the tables.
	 */
	public static final int ALL = 0;
	
	/**
	 * Load only global functions into the tables.
	 */
	public static final int GLOBAL_ONLY = 1;
	
	/**
	 * Load functions into the tables as though they were global.
	 */
	public static final int ALL_AS_GLOBAL = 2;
	
	/**
	 * Load only local functions into the tables.
	 */
	public static final int LOCAL_ONLY = 3;
	
	/**
	 * Load functions into the tables as though they were local.
	 */
	public static final int ALL_AS_LOCAL = 4;
	
	
	/**
	 * The module as given by the program.
	 */
	private String module;
	
	
	/**
	 * The module file.
	 */
	private File modFile;
	
	/**
	 * The input scanner.
	 */
	private Scanner input; 
	
	/**
	 * The type of the import.
	 */
	private int type;
	
	/**
	 * The namespace prefix to use.
	 */
	private String prefix;
	
	
	/**
	 * Creates a new Import Interpreter.
	 * @param module the module to import.
	 * @param type the kind of import to do.
	 * @param vat the variable instruction table to use.
	 * @param fat the function instruction table to use.
	 */
	public ImportInterpreter(String module, int type, LinkedList<HashMap<String, Variable>> vat, LinkedList<HashMap<String, Function>> fat) {
		this.module = module;
		this.type = type;
		this.vat = vat;
		this.fat = fat;
		modFile = new File(this.module);
		file = module;
		int lastSlash = module.lastIndexOf('/');
		// The prefix is the file name after the last slash, minus its last four characters, plus a
		// dot. For example "lib/util.abc" gives "util.".
		prefix = module.substring(lastSlash + 1, module.length() - 4) + ".";
		try {
			input = new Scanner(modFile);
		} catch (Exception e) {
			throw new IOException("Could not read the module '" + module + "'.");
		}
		// The \Z delimiter makes next() return the whole remaining input as one token.
		code = input.useDelimiter("\\Z").next();
		input.close();
		run_code = code.split("\\n");
	}
	
	
	/**
     * Loads the module's functions into the tables according to the
     * import type. Everything other than function definitions is skipped.
     */
	@Override
    public void run() {
		String curr = "";
    	String trimmed = "";
    	try {
    	
    	for(line = 0; line < run_code.length; line++) {
    		curr = removeComments(run_code[line]);
    		// A trailing backslash joins the next line onto this one. The index moves past the
    		// joined line, so it is not read again.
    		while(curr.endsWith("\\")) {
    			curr = curr.substring(0, curr.length() - 1);
    			curr += removeComments(run_code[++line]);
    		}
    		trimmed = curr.trim();
    		trimmed = removeWhitespace(trimmed);
    		if(trimmed.equals(""))
    			continue;
    		// Only function definitions are loaded; every other statement is skipped, so importing
    		// a module runs none of its top-level code.
    		if((trimmed.startsWith("function ") || 
    		trimmed.startsWith("global function ") || 
    		trimmed.startsWith("native function ") || 
    		trimmed.startsWith("global native function ") || 
    		trimmed.startsWith("native global function "))) {
    			int skip = 0;
    			switch(this.type) {
    			case(ImportInterpreter.ALL):
    				// The returned count is the block's lines plus one, so adding it less one puts
    				// the index on the block's last line, and the body is not scanned again.
    				skip = makeFunction(trimmed, getBlock(line), this.prefix);
    				line += skip - 1;
    				break;
    			case(ImportInterpreter.GLOBAL_ONLY):
    				if(trimmed.startsWith("global ") ||
    				trimmed.startsWith("native global ")) {
    					skip = makeFunction(trimmed, getBlock(line), this.prefix);
    					line += skip - 1;
    				}
    				break;
    			case(ImportInterpreter.ALL_AS_GLOBAL):
    				// Prefixing "global " keeps the line in an accepted form. For example "native
    				// function f" becomes "global native function f".
    				if(!(trimmed.startsWith("global ") || 
    				trimmed.startsWith("native global"))) {
    					trimmed = "global " + trimmed;
    				}
    				skip = makeFunction(trimmed, getBlock(line), this.prefix);
    				line += skip - 1;
    				break;
    			case(ImportInterpreter.LOCAL_ONLY):
    				if(!(trimmed.startsWith("global ") ||
    				trimmed.startsWith("native global"))) {
    					skip = makeFunction(trimmed, getBlock(line), this.prefix);
    					line += skip - 1;
    				}
    				break;
    			case(ImportInterpreter.ALL_AS_LOCAL):
    				// "global " is 7 characters and "native global " is 14. So "native global
    				// function f" becomes "native function f".
    				if(trimmed.startsWith("global "))
    					trimmed = trimmed.substring(7);
    				if(trimmed.startsWith("native global"))
    					trimmed = "native " + trimmed.substring(14);
    				skip = makeFunction(trimmed, getBlock(line), this.prefix);
    				line += skip - 1;
					break;
    			}
    		}
    	}
    	} catch (PhoenixRuntimeException e) {
    		// Phoenix errors go to the error handler. Any other exception ends the scan as a syntax
    		// error, and functions already loaded stay in the tables.
    		dealWithError(e);
    	} catch (Exception e) {
    		dealWithError(new SyntaxException("Could not load the module."));
    	}
    }
}
