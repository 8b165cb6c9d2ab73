/*
 * Supplies the "stack" built-ins, keeping named string stacks in the static STACKS map under the
 * first argument of each call. create registers a new stack after checkIfStackExists rejects a
 * taken name. size, push, peek, pop, clear and delete first require the name through
 * checkIfStackDoesNotExist, and peek and pop then also require at least one item. The existence
 * checks are public and static so SetFunctions.createFromStack can validate a stack name and read
 * STACKS directly, and reset clears the map.
 */
package net.melrolor.phoenix.library;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

import net.melrolor.phoenix.interpreter.exceptions.PhoenixRuntimeException;
import net.melrolor.phoenix.interpreter.functions.BuiltInFunction;
import net.melrolor.phoenix.interpreter.variables.Constants;
import net.melrolor.phoenix.interpreter.variables.NumberVariable;
import net.melrolor.phoenix.interpreter.variables.StringVariable;

public class StackFunctions extends AbstractModule {

	class StackContainer {
		public Stack<String> stack;

		public Iterator<String> stackItr;

		public StackContainer() {
			stack = new Stack<String>();
		}
	}

	/**
	 * Public and static, so it is shared by every StackFunctions instance and also read by
	 * SetFunctions.
	 */
	public static HashMap<String, StackContainer> STACKS = new HashMap<String, StackContainer>();

	@Override
	public void reset() {
		STACKS.clear();
	}

	public StackFunctions() {
		super("stack");

		functions.add(new Create());
		functions.add(new Exists());
		functions.add(new Size());
		functions.add(new Push());
		functions.add(new Peek());
		functions.add(new Pop());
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
			checkIfStackExists(left[0]);
			// Reached only when the name is free, so an existing stack is never replaced with an
			// empty one.
			STACKS.put(left[0], new StackContainer());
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
			// Does not throw on a missing name, so scripts can test for a stack before calling the
			// checked functions.
			retValue = (STACKS.containsKey(left[0]) ? Constants.TRUE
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
			checkIfStackDoesNotExist(left[0]);
			retValue = new NumberVariable(STACKS.get(left[0]).stack.size());
		}
	}

	private class Push extends BuiltInFunction {

		public Push() {
			super("push", "void", new String[] { "str" },
					new String[] { "str" }, new String[] { "name" },
					new String[] { "item" });
		}

		@Override
		public void run(String[] left, String[] right) {
			checkIfStackDoesNotExist(left[0]);
			// Items come back last-in first-out: push "a" then "b", and pop returns "b".
			STACKS.get(left[0]).stack.push(right[0]);
		}
	}

	private class Peek extends BuiltInFunction {

		public Peek() {
			super("peek", "str", new String[] { "str" },
					new String[] {}, new String[] { "name" },
					new String[] {});
		}

		@Override
		public void run(String[] left, String[] right) {
			checkIfStackDoesNotExist(left[0]);
			// Runs after the existence check because checkIfStackIsEmpty dereferences
			// STACKS.get(name) and would fail on a missing name.
			checkIfStackIsEmpty(left[0]);
			// Returns the top item without removing it, so size stays the same.
			retValue = new StringVariable(STACKS.get(left[0]).stack.peek());
		}
	}

	private class Pop extends BuiltInFunction {

		public Pop() {
			super("pop", "str", new String[] { "str" },
					new String[] {}, new String[] { "name" },
					new String[] {});
		}

		@Override
		public void run(String[] left, String[] right) {
			checkIfStackDoesNotExist(left[0]);
			checkIfStackIsEmpty(left[0]);
			// Removes and returns the top item, reducing size by one.
			retValue = new StringVariable(STACKS.get(left[0]).stack.pop());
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
			checkIfStackDoesNotExist(left[0]);
			// Empties the stack but keeps the name registered, so push still works afterwards.
			STACKS.get(left[0]).stack.clear();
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
			checkIfStackDoesNotExist(left[0]);
			// Frees the name for a later create; sets already built from this stack keep their
			// copied items.
			STACKS.remove(left[0]);
		}
	}

	public static void checkIfStackExists(String name) {
		// Throws an "Overwrite error" when the name is already registered.
		if (STACKS.containsKey(name)) {
			throw new PhoenixRuntimeException("Overwrite error", "The stack '"
					+ name + "' already exists.");
		}
	}

	public static void checkIfStackDoesNotExist(String name) {
		// Throws a "No such element error" when the name is missing, which guarantees the caller's
		// next STACKS.get returns a container.
		if (!STACKS.containsKey(name)) {
			throw new PhoenixRuntimeException("No such element error",
					"The stack '" + name + "' does not exist.");
		}
	}

	/**
	 * Throws when the named stack holds no items, so peek and pop have one to return.
	 */
	private static void checkIfStackIsEmpty(String name) {
		if (STACKS.get(name).stack.isEmpty()) {
			throw new PhoenixRuntimeException("No such element error",
					"The stack '" + name + "' is empty.");
		}
	}
}
