package net.melrolor.phoenix.library;

import java.util.ArrayList;
import java.util.HashMap;

import net.melrolor.phoenix.interpreter.functions.Function;

/**
 * This object actually performs the work of calling all of the modules that
 * come with PHOENIX.
 */
public class DefaultModules {

	// Constant
	private final ArrayList<Module> MODULES = new ArrayList<Module>(5);

	/**
	 * List order is load order; a later module's function replaces an earlier one registered under
	 * the same key.
	 */
	public DefaultModules() {
		MODULES.add(new MathFunctions());
		MODULES.add(new SetFunctions());
		MODULES.add(new StackFunctions());
		MODULES.add(new StringFunctions());
		MODULES.add(new SystemFunctions());
	}

	/**
	 * Loads the DefaultModules to the provided function allocation table.
	 * 
	 * @param run_fat
	 *            The function allocation table to load the functions to.
	 */
	public void load(HashMap<String, Function> run_fat) {
		// Loop through and perform the appropriate operation on all default
		// functions
		for (Module m : MODULES) {
			// Each module is reset immediately before it is loaded into the table.
			m.reset();
			m.load(run_fat);
		}
	}
}
