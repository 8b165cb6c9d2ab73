package net.melrolor.phoenix.interpreter;

import java.util.HashMap;
import java.util.LinkedList;

import net.melrolor.phoenix.interpreter.functions.Function;
import net.melrolor.phoenix.interpreter.variables.Variable;

/**
 * The <code>InteractiveInterpreter</code> class is used to run an interactive
 * session of Phoenix. It is based on the <code>Interpreter</code> class
 * but contains a few differences.
 *
 */
public class InteractiveInterpreter extends Interpreter {

	
	/**
	 * Creates a new interactive interpreter.
	 * @param vat the variable table to use.
	 * @param fat the function table to use.
	 */
	public InteractiveInterpreter(LinkedList<HashMap<String, Variable>> vat, LinkedList<HashMap<String, Function>> fat) {
		// No code is given here; each runCode call supplies its own lines.
		super(true, "System.in", "", vat, fat);
		this.printValues = true;
	}
	
	
	/**
	 * Runs the given line of code as an input.
	 * @param code the line(s) of code to run.
	 */
	public void runCode(String code) {
		// Each call replaces the previous lines. The tables stay the same objects, so definitions
		// persist between calls.
		run_code = code.split("\n");
		this.doRun();
	}
}
