package net.melrolor.phoenix.library;

import java.util.HashMap;

import net.melrolor.phoenix.interpreter.functions.Function;

/**
 * This interface provides basic functionality required of all Modules.
 */
public interface Module {

	/**
	 * This method takes a function allocation table as input and loads all of
	 * the functions of this module to it.
	 * 
	 * @param fat
	 *            The function allocation table to load to.
	 */
	public void load(HashMap<String, Function> fat);

	/**
	 * This method loads just one function to the function allocation table
	 * specified.
	 * 
	 * @param function
	 *            The function to add.
	 * @param fat
	 *            The function allocation table to load the function to.
	 */
	public void load(Function function, HashMap<String, Function> fat);

	/**
	 * This method is called whenever the function allocation table is reset.
	 */
	public void reset();
}
