/*
 * Shared number and string values; NumberVariable's comparisons return copies of TRUE and FALSE,
 * not these instances.
 */
package net.melrolor.phoenix.interpreter.variables;

public class Constants {
	public final static NumberVariable TRUE = new NumberVariable(1.0);
	public final static NumberVariable FALSE = new NumberVariable(0.0);
	public final static NumberVariable DEF_NUM = new NumberVariable();
	public final static StringVariable DEF_STR = new StringVariable();
}
