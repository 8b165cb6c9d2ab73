package net.melrolor.phoenix.library;

import java.util.HashMap;
import java.util.LinkedList;

import net.melrolor.phoenix.interpreter.functions.BuiltInFunction;
import net.melrolor.phoenix.interpreter.functions.Function;

/**
 * This class is a basic implementation of Module.
 */
public abstract class AbstractModule implements Module {

	/*
	 * prefix stores the text that should be added to function names before
	 * adding them to the function allocation table.
	 */
	private String prefix;

	/*
	 * functions stores references to all of the functions in this library.
	 */
	protected LinkedList<BuiltInFunction> functions;

	/*
	 * run_fat is a list of references to function allocation tables.
	 */
	protected LinkedList<HashMap<String, Function>> run_fat;

	/**
	 * This constructor takes a prefix as input.
	 * @param prefix The String to prepend to all entries into the function allocation table.
	 */
	public AbstractModule(String prefix) {
		// prefix must not be null, because load calls prefix.equals on it.
		this.prefix = prefix;
		functions = new LinkedList<BuiltInFunction>();
	}

	/**
	 * This method is called whenever the run_fat is reset.
	 */
	public void reset() {
		// Does nothing by default.
	}

	/**
	 * This method contains a segment of code that assists developers in loading
	 * a series of functions.
	 * 
	 * @param fat
	 *            The function allocation table to add the functions to.
	 */
	public final void load(HashMap<String, Function> fat) {
		// Loop through and add each function
		for (Function function : functions) {
			// HashMap.put replaces any entry with the same key, so a later function silently
			// overrides an earlier one.
			load(function, fat);
		}
	}

	/**
	 * This method takes a function as input and loads that to a given function
	 * allocation table using the prefix.
	 * 
	 * @param function
	 *            The function to add.
	 * @param fat
	 *            The FAT to add the function to.
	 */
	public final void load(Function function, HashMap<String, Function> fat) {
		// Check for an empty prefix
		if (prefix.equals("")) {
			// An empty prefix registers the bare name.
			fat.put(function.getName(), function);
		} else {
			// With prefix "math", "abs" is registered as "math.abs".
			fat.put(prefix + "." + function.getName(), function);
		}
	}
}
