package net.melrolor.phoenix.interpreter;

import java.util.HashMap;
import java.util.LinkedList;

import net.melrolor.phoenix.interpreter.functions.Function;
import net.melrolor.phoenix.interpreter.variables.Variable;

/**
 * The <code>LoopInterpreter</code> class is used to run standard loops that
 * do not need the overhead of running a full instance of the <code>
 * Interpreter</code> class.
 *
 */
public abstract class LoopInterpreter extends Interpreter {
	/**
	 * After the first call to run, later calls skip the loop and only pop the tables again.
	 */
	private boolean run = false;
	
	/**
	 * Creates a new loop interpreter.
	 * @param file the name of the program.
	 * @param code the code to run.
	 * @param startLine the line the code starts at.
	 * @param vat the variable table to use.
	 * @param fat the function table to use.
	 */
	public LoopInterpreter(String file, String code, int startLine, LinkedList<HashMap<String, Variable>> vat, LinkedList<HashMap<String, Function>> fat) {
		super(false, file, code, startLine, vat, fat);
	}


	@Override
    public final void run() {
    	try {
	    	if(!run) {
	    		beforeStart();
	        	// Counts loops in progress; it is decremented again once this loop ends, also when
	        	// an error ends it.
	        	InterpreterData.LOOPS++;
	        	try {
			        // Each pass drops the last pass's tables and pushes fresh ones, so variables
			        // declared in the body do not carry over between passes.
			        while(!isDone() && !stop) {
			        	vat.removeFirst();
			        	fat.removeFirst();
			        	initNewTables();
			        	doRun();
			        }
	        	} finally {
		        	run = true;
		        	InterpreterData.LOOPS--;
		        	afterEnd();
	        	}
	        }
    	} finally {
	        // Pops the tables left from the final pass.
	        vat.removeFirst();
	        fat.removeFirst();
    	}
    }
	
	
	/**
	 * Adds 'phantom break values' to the regular break variables.
	 * This makes sure that breaks propogate without actually letting the
	 * loop exit.
	 * @param value the break value.
	 */
	@Override
	protected void dealWithBreak(int value) {
		// A break of depth n ends this loop and passes n-1 outward. For example break 2 stops here
		// and sets _break with 1, so the next enclosing loop stops too.
		this.breakValue = value - 1;
        this._break = false;
        this.stop = true;
        if(breakValue > 0)
        	this._break = true;
	}
	
	
	/**
	 * Overrides the continue statement to force the while loop to
	 * return to its conditional.
	 * @return the length of the run code to cancel the loop.
	 */
	@Override
	protected int dealWithContinue(int line) {
		// Returning the code length moves the caller's line index past the end. That ends this
		// pass, and the loop condition is checked again.
		this._continue = false;
		return this.run_code.length;
	}

	
	/**
	 * Returns whether or not the loop is done looping.
	 * @return if the loop is done.
	 */
    protected boolean isDone() {
    	return false;
    }
    
    
    /**
     * Runs before the loop starts.
     * Defaults to running nothing.
     */
    protected void beforeStart() {}
    
    /**
     * Runs after the loop has exited.
     * Defaults to running nothing. 
     */
    protected void afterEnd() {}
}
