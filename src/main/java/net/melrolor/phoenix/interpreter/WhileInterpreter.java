package net.melrolor.phoenix.interpreter;

import java.util.HashMap;
import java.util.LinkedList;

import net.melrolor.phoenix.interpreter.exceptions.SyntaxException;
import net.melrolor.phoenix.interpreter.functions.Function;
import net.melrolor.phoenix.interpreter.variables.NumberVariable;
import net.melrolor.phoenix.interpreter.variables.Variable;

/**
 * The <code>WhileInterpreter</code> class runs While loops.
 * This class is a simple sub-class of the loop interpreter class.
 *
 */
public class WhileInterpreter extends LoopInterpreter {
	
	/**
	 * The statement that is being used as the loop's conditional.
	 */
	protected String whileStatement;
	
	
	/**
	 * Creates a new while loop interpreter.
	 * @param file the name of the program.
	 * @param code the code to be run.
	 * @param startLine the line the code starts at.
	 * @param whileStatement the while loop's conditional statement.
	 * @param vat the variable table to use.
	 * @param fat the function table to use.
	 */
	public WhileInterpreter(String file, String code, int startLine,
			String whileStatement, LinkedList<HashMap<String, Variable>> vat,
			LinkedList<HashMap<String, Function>> fat) {
		super(file, code, startLine, vat, fat);
		this.whileStatement = whileStatement;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isDone() {
		// Evaluated before every pass, the first included, so a condition that starts false means
		// the body never runs.
		Variable v = parsePhrase(whileStatement);
		// String and other non-number results stop the loop with a syntax error.
		if(!(v instanceof NumberVariable))
			throw new SyntaxException("While statement must return a number variable.");
		NumberVariable nv = (NumberVariable)v;
		// Zero counts as false and ends the loop; any other value, negatives included, keeps it
		// going.
		if(nv.value() == 0)
			return true;
		return false;
	}
}
