package net.melrolor.phoenix.interpreter;

import java.util.HashMap;
import java.util.LinkedList;

import net.melrolor.phoenix.interpreter.functions.Function;
import net.melrolor.phoenix.interpreter.variables.Variable;

/**
 * The <code>DoWhileInterpreter</code> class runs Do/While loops.
 * This class is a variant of the {@link WhileInterpreter While Interpreter}.
 *
 */
public class DoWhileInterpreter extends WhileInterpreter {
	
	/**
	 * Whether or not this is the first loop.
	 */
	protected boolean firstLoop = true;
	
	
	/**
	 * Creates a new Do / While interpreter.
	 * @param file the name of the program.
	 * @param code the code to be run.
	 * @param startLine the line the code starts at.
	 * @param whileStatement the while loop's condition.
	 * @param vat the variable table to use.
	 * @param fat the function table to use.
	 */
	public DoWhileInterpreter(String file, String code, int startLine,
			String whileStatement, LinkedList<HashMap<String, Variable>> vat,
			LinkedList<HashMap<String, Function>> fat) {
		super(file, code, startLine, whileStatement, vat, fat);
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isDone() {
		// The first check always reports not done, so the body runs once before the inherited
		// while condition is evaluated. After that the condition decides each pass.
		if(firstLoop) {
			firstLoop = false;
			return false;
		}
		return super.isDone();
	}
}
