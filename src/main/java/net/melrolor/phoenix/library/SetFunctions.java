/*
 * Supplies the interpreter's "set" built-ins, which keep named, sorted string sets in the static
 * SETS map under the name given as each call's first argument. create and createFromStack add an
 * entry only after checkIfSetExists rejects a taken name. Every other call except exists first
 * runs checkIfSetDoesNotExist, so the SETS.get that follows cannot return null. createFromStack
 * reads StackFunctions.STACKS, so that stack must be created before a set is built from it, and
 * reset drops every set at once.
 */
package net.melrolor.phoenix.library;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

import net.melrolor.phoenix.interpreter.exceptions.PhoenixRuntimeException;
import net.melrolor.phoenix.interpreter.functions.BuiltInFunction;
import net.melrolor.phoenix.interpreter.variables.Constants;
import net.melrolor.phoenix.interpreter.variables.NumberVariable;

public class SetFunctions extends AbstractModule {

	/**
	 * Wraps one set; the TreeSet keeps its members in natural String order with no duplicates.
	 */
	class SetContainer {
		public TreeSet<String> set;
		public Iterator<String> setItr;

		public SetContainer() {
			set = new TreeSet<String>();
		}
	}

	/**
	 * Static, so every SetFunctions instance sees the same sets, and a name stays taken until
	 * delete or reset removes it.
	 */
	public static HashMap<String, SetContainer> SETS = new HashMap<String, SetContainer>();

	@Override
	public void reset() {
		SETS.clear();
	}

	public SetFunctions() {

		super("set");

		functions.add(new Create());
		functions.add(new CreateFromStack());
		functions.add(new Exists());
		functions.add(new Size());
		functions.add(new Add());
		functions.add(new Contains());
		functions.add(new Clear());
		functions.add(new Delete());

	}

	private class Create extends BuiltInFunction {

		public Create() {
			super("create", "void", new String[] { "str" },
					new String[] {}, new String[] { "name" },
					new String[] {});
		}

		@Override
		public void run(String[] left, String[] right) {
			checkIfSetExists(left[0]);
			// Reached only when the name is free, so an existing set is never replaced.
			SETS.put(left[0], new SetContainer());
		}
	}

	private class CreateFromStack extends BuiltInFunction {
		public CreateFromStack() {
			super("createFromStack", "void", new String[] { "str" },
					new String[] { "str" }, new String[] { "name" },
					new String[] { "stackName" });
		}

		@Override
		public void run(String[] left, String[] right) {
			checkIfSetExists(left[0]);
			// Checks the stack name before STACKS.get, which would return null for a missing
			// stack.
			StackFunctions.checkIfStackDoesNotExist(right[0]);

			SetContainer set = new SetContainer();
			// Copies the stack's current items, so later pushes do not change the set; duplicates
			// collapse and order becomes sorted, e.g. a stack holding b, a, b gives a set of a and
			// b with size 2.
			set.set = new TreeSet<String>(
					StackFunctions.STACKS.get(right[0]).stack);

			SETS.put(left[0], set);
		}
	}

	private class Exists extends BuiltInFunction {

		public Exists() {
			super("exists", "num", new String[] { "str" },
					new String[] {}, new String[] { "name" },
					new String[] {});
		}

		@Override
		public void run(String[] left, String[] right) {
			retValue = (SETS.containsKey(left[0]) ? Constants.TRUE
					: Constants.FALSE);
		}
	}

	private class Size extends BuiltInFunction {

		public Size() {
			super("size", "num", new String[] { "str" },
					new String[] {}, new String[] { "name" },
					new String[] {});
		}

		@Override
		public void run(String[] left, String[] right) {
			checkIfSetDoesNotExist(left[0]);
			retValue = new NumberVariable(SETS.get(left[0]).set.size());
		}
	}

	private class Add extends BuiltInFunction {

		public Add() {
			super("add", "void", new String[] { "str" },
					new String[] { "str" }, new String[] { "name" },
					new String[] { "value" });
		}

		@Override
		public void run(String[] left, String[] right) {
			checkIfSetDoesNotExist(left[0]);
			// Adding a value that is already present leaves the set and its size unchanged.
			SETS.get(left[0]).set.add(right[0]);
		}
	}

	private class Contains extends BuiltInFunction {

		public Contains() {
			super("contains", "num", new String[] { "str" },
					new String[] { "str" }, new String[] { "name" },
					new String[] { "item" });
		}

		@Override
		public void run(String[] left, String[] right) {
			checkIfSetDoesNotExist(left[0]);
			// Matching uses String comparison, so "A" and "a" are different members.
			retValue = (SETS.get(left[0]).set.contains(right[0]) ? Constants.TRUE : Constants.FALSE);
		}
	}

	private class Clear extends BuiltInFunction {

		public Clear() {
			super("clear", "void", new String[] { "str" },
					new String[] {}, new String[] { "name" },
					new String[] {});
		}

		@Override
		public void run(String[] left, String[] right) {
			checkIfSetDoesNotExist(left[0]);
			// Empties the set but keeps its name registered, unlike delete.
			SETS.get(left[0]).set.clear();
		}
	}

	private class Delete extends BuiltInFunction {

		public Delete() {
			super("delete", "void", new String[] { "str" },
					new String[] {}, new String[] { "name" },
					new String[] {});
		}

		@Override
		public void run(String[] left, String[] right) {
			checkIfSetDoesNotExist(left[0]);
			// After removal the name can be used again by create or createFromStack.
			SETS.remove(left[0]);
		}
	}

	public void checkIfSetExists(String name) {
		// Throws an "Overwrite error" when the name is already in SETS.
		if (SETS.containsKey(name)) {
			throw new PhoenixRuntimeException("Overwrite error", "The set '"
					+ name + "' already exists.");
		}
	}

	public void checkIfSetDoesNotExist(String name) {
		// Throws a "No such element error" when the name is missing, which guarantees the caller's
		// next SETS.get returns a container.
		if (!SETS.containsKey(name)) {
			throw new PhoenixRuntimeException("No such element error",
					"The set '" + name + "' does not exist.");
		}
	}
}
