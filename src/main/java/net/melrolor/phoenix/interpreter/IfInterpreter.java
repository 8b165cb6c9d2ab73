package net.melrolor.phoenix.interpreter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import net.melrolor.phoenix.interpreter.exceptions.SyntaxException;
import net.melrolor.phoenix.interpreter.functions.Function;
import net.melrolor.phoenix.interpreter.variables.NumberVariable;
import net.melrolor.phoenix.interpreter.variables.StringVariable;
import net.melrolor.phoenix.interpreter.variables.Variable;

/**
 * The <code>IfInterpreter</code> class runs if/else blocks.
 * This interpreter is much simpler than most other interpreters.
 *
 */
public class IfInterpreter {
	
	/**
	 * These mirror the flags of Interpreter so the caller can read a break, continue or return
	 * raised inside the chosen block.
	 */
	protected int breakValue = 0;
	protected boolean _break = false;
	protected boolean _continue = false;
	protected boolean _return = false;
	protected Variable retValue = null;
	
	/**
	 * The program name.
	 */
	private String file;
	
	/**
	 * The interpreter used to parse the conditions.
	 */
	private Interpreter interpreter;
	
	/**
	 * The conditions within the interpreter.
	 */
	private ArrayList<Condition> conditions;
	
	/**
	 * The variable table to use.
	 */
	private LinkedList<HashMap<String, Variable>> vat;
	
	/**
	 * The function table to use.
	 */
	private LinkedList<HashMap<String, Function>> fat;
	
	
	/**
	 * Creates a new if-else interpreter.
	 * @param file the program name.
	 * @param conditions the conditions within the interpreter.
	 * @param interpreter the interpreter used to parse conditions.
	 * @param vat the variable table to use.
	 * @param fat the function table to use.
	 */
	public IfInterpreter(String file, ArrayList<Condition> conditions,
			Interpreter interpreter, LinkedList<HashMap<String, Variable>> vat,
			LinkedList<HashMap<String, Function>> fat) {
		this.file = file;
		this.conditions = conditions;
		this.interpreter = interpreter;
		this.vat = vat;
		this.fat = fat;
	}

	
	/**
	 * Interprets the if-else block.
	 */
	public void run() {
		// Conditions are tried in order. Only the first non-zero one runs its block, and the break
		// at the end stops any later condition from being evaluated.
		for(Condition condition: conditions) {
			// The condition is parsed by the given interpreter, so it is evaluated in that
			// interpreter's context.
			Variable result = interpreter.parsePhrase(condition.getCondition());
			// Only string results are rejected here; the cast below assumes every other result is
			// a number.
			if(result instanceof StringVariable)
				throw new SyntaxException("If / else conditions must return number variables.");
			NumberVariable var = (NumberVariable)result;
			if(var.value() == 0)
				continue;
			// Each block runs in its own interpreter on the shared tables, so its flags are copied
			// onto this object afterwards.
			Interpreter temp = new Interpreter(false, file, condition.getCode(), condition.getLine(), vat, fat);
			temp.run();
			if(temp._break)
				dealWithBreak(temp.breakValue);
			if(temp._continue)
				dealWithContinue();
			if(temp._return)
				dealWithReturn(temp.retValue);
			break;
		}
	}
	
	
	/**
	 * Sets the breakValue value to the specified break value.
	 * @param value the break value.
	 */
	protected void dealWithBreak(int value) {
		breakValue = value;
		_break = true;
	}
	
	
	/**
	 * Sets the continue value to true.
	 */
	protected void dealWithContinue() {
		this._continue = true;
	}
	
	
	/**
	 * Sets the return value to the specified variable.
	 * @param passed the variable to return.
	 */
	protected void dealWithReturn(Variable passed) {
		this.retValue = passed;
		this._return = true;
	}
}
