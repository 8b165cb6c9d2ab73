package net.melrolor.phoenix.interpreter;

import java.util.HashMap;
import java.util.LinkedList;

import net.melrolor.phoenix.interpreter.exceptions.PhoenixRuntimeException;
import net.melrolor.phoenix.interpreter.functions.Function;
import net.melrolor.phoenix.interpreter.variables.Variable;

/**
 * The TryInterpreter class runs try-catch blocks.
 *
 */
 public class TryInterpreter extends Interpreter {
	
	/**
	 * The catch interpreter this class instance is using.
	 */
	private CatchInterpreter catchInterpreter;
	

	/**
	 * Creates a new try interpreter.
	 * @param file the program's name.
	 * @param code the try's code.
	 * @param startLine the line the code starts at.
	 * @param vat the variable table to use.
	 * @param fat the function table to use.
	 * @param catchInterpreter the catch interpreter to run when needed.
	 */
	public TryInterpreter(String file, String code, int startLine,
			LinkedList<HashMap<String, Variable>> vat,
			LinkedList<HashMap<String, Function>> fat,
			CatchInterpreter catchInterpreter) {
		super(false, file, code, startLine, vat, fat);
		this.catchInterpreter = catchInterpreter;
	}
	
	
	/**
	 * Handles a Phoenix runtime error.
	 */
	@Override
	protected void dealWithError(PhoenixRuntimeException e) {
		// The error is stored in InterpreterData before the catch body runs, so it is already set
		// when that body executes.
		InterpreterData.ERROR = e;
		// The error is handled here, so the trace lines its functions recorded are dropped.
		InterpreterData.ERROR_TRACE.clear();
		// Halts the rest of the try body once an error is handled.
		stop = true;
		catchInterpreter.run();
		// A break or return raised in the catch body is passed up as if the try body had raised
		// it; a continue is not.
		if(catchInterpreter._break)
    		this.dealWithBreak(catchInterpreter.breakValue);
		if(catchInterpreter._return)
    		this.dealWithReturn(catchInterpreter.retValue);
	}

}
