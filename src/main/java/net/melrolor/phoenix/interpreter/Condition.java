package net.melrolor.phoenix.interpreter;

/**
 * The condition class is used to store one block of an if/else set.
 *
 */
public class Condition {
	/**
	 * Holds the raw condition text; IfInterpreter evaluates it only when this block's turn comes,
	 * so blocks after the first true one are never evaluated.
	 */
	private String condition;
	private String code;
	private int line;
	
	
	/**
	 * Creates a new condition.
	 * @param condition the condition to test.
	 * @param code the block of code attatched to the condition.
	 * @param line the line number that code starts at.
	 */
	public Condition(String condition, String code, int line) {
		this.condition = condition;
		this.code = code;
		this.line = line;
	}
	
	
	/**
	 * Returns the condition for this block.
	 * @return the condition.
	 */
	public String getCondition() {
		return condition;
	}

	
	/**
	 * Returns the block of code attatched to the condition.
	 * @return the code.
	 */
	public String getCode() {
		return code;
	}

	
	/**
	 * Returns the line that this block starts at.
	 * @return the line number.
	 */
	public int getLine() {
		return line;
	}
}
