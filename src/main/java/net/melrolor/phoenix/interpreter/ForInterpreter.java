package net.melrolor.phoenix.interpreter;

import java.util.HashMap;
import java.util.LinkedList;

import net.melrolor.phoenix.interpreter.exceptions.SyntaxException;
import net.melrolor.phoenix.interpreter.functions.Function;
import net.melrolor.phoenix.interpreter.variables.NumberVariable;
import net.melrolor.phoenix.interpreter.variables.Variable;

/**
 * The <code>ForInterpreter</code> class runs For loops.
 * This class is a sub-class of the {@link LoopInterpreter}.
 *
 */
public class ForInterpreter extends LoopInterpreter {
	
	/**
	 * Whether or not this is the first loop.
	 */
	protected boolean firstLoop = true;
	
	/**
	 * Whether or not there's an initialization condition.
	 */
	private boolean initialization = false;
	
	/**
	 * The loop's starting condition.
	 */
	private String startCondition; 
	
	/**
	 * The loop's ending condition.
	 */
	private String endCondition;
	
	/**
	 * The loop's incrementation statement.
	 */
	private String incCondition;
	
	
	/**
	 * Creates a new For loop interpreter.
	 * @param file the name of the program.
	 * @param code the code to be run.
	 * @param startLine the line the code starts at.
	 * @param forStatement the for loop's statement.
	 * @param vat the variable table to use.
	 * @param fat the function table to use.
	 */
	public ForInterpreter(String file, String code, int startLine,
			String forStatement, LinkedList<HashMap<String, Variable>> vat,
			LinkedList<HashMap<String, Function>> fat) {
		super(file, code, startLine, vat, fat);
		// Splits on every semicolon, so the statement needs exactly two. For example "a; b; c"
		// gives three parts, while "a; b" or "a; b; c; d" throw.
		String[] parts = forStatement.split(";");
		if(parts.length != 3)
			throw new SyntaxException("For statement must have exactly three arguments.");
		// Only the start part is trimmed, so beforeStart can spot a leading "num " or "str "
		// declaration.
		parts[0] = parts[0].trim();
		this.startCondition = parts[0];
		this.endCondition = parts[1];
		this.incCondition = parts[2];
		
	}
	

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isDone() {
		// The first check skips the increment, so it runs only between passes. If the end
		// condition is already zero, the body never runs.
		if(firstLoop) {
			firstLoop = false;
			return endConditionMet();
		}
		parsePhrase(incCondition);
		return endConditionMet();
	}
	
	
	/**
	 * Returns whether or not the for loop's end condition is satisfied.
	 * @return if the end condition is met.
	 */
	private boolean endConditionMet() {
		Variable v = parsePhrase(endCondition);
		if(!(v instanceof NumberVariable))
			throw new SyntaxException("End condition of for must return a number variable.");
		NumberVariable nv = (NumberVariable)v;
		// Zero counts as false and ends the loop; any other number keeps it running.
		if(nv.value() == 0)
			return true;
		return false;
	}
	
	
	/**
	 * Runs anything needed before the loop starts.
	 */
	@Override
	protected void beforeStart() {
		// A declared loop variable gets tables pushed after it. afterEnd pops them only when this
		// branch was taken.
		if(startCondition.startsWith("num ") || startCondition.startsWith("str ")) {
			initialization = true;
			makeVariable(startCondition);
			initNewTables();
		} else {
			parsePhrase(startCondition);
		}
	}
	
	
	/**
	 * Runs anything needed after the loop is over.
	 */
	@Override
	protected void afterEnd() {
		if(initialization) {
			vat.removeFirst();
			fat.removeFirst();
		}
	}
}
