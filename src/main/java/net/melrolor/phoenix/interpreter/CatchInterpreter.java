package net.melrolor.phoenix.interpreter;

import java.util.HashMap;
import java.util.LinkedList;

import net.melrolor.phoenix.interpreter.functions.Function;
import net.melrolor.phoenix.interpreter.variables.Variable;

/**
 * The <code>CatchInterpreter</code> class runs catch blocks.
 * This is modeled after the <code>Interpreter</code> class.
 *
 */
public class CatchInterpreter extends Interpreter {
	
	
	/**
	 * Creates a new catch interpreter.
	 * @param file the name of the program.
	 * @param code the code to run.
	 * @param startLine the line the code starts at.
	 * @param vat the variable table to use.
	 * @param fat the function table to use.
	 */
	public CatchInterpreter(String file, String code, int startLine,
			LinkedList<HashMap<String, Variable>> vat,
			LinkedList<HashMap<String, Function>> fat) {
		// Lets a TryInterpreter hold a catch body ready and run it only when an error reaches its
		// handler. Its tables are pushed when it runs, so a catch that never runs leaves none.
		super(false, file, code, startLine, vat, fat);
		vat.remove();
		fat.remove();
	}
	
	@Override
	public void run() {
		initNewTables();
		super.run();
	}
	
	

	
	
}
