/*
 * Supplies the "str" built-ins for case conversion and length, each returning a new value and
 * keeping no state. inLowerCase and inUpperCase read their argument from the left array, while
 * length reads it from the right array, matching where each constructor declares its single
 * parameter.
 */
package net.melrolor.phoenix.library;

import net.melrolor.phoenix.interpreter.functions.BuiltInFunction;
import net.melrolor.phoenix.interpreter.variables.NumberVariable;
import net.melrolor.phoenix.interpreter.variables.StringVariable;

public class StringFunctions extends AbstractModule {
	public StringFunctions() {
		super("str");

		functions.add(new InLowerCase());
		functions.add(new InUpperCase());
		functions.add(new Length());
	}

	private class InLowerCase extends BuiltInFunction {

		public InLowerCase() {
			super("inLowerCase", "str", new String[] { "str" },
					new String[] {}, new String[] { "string" },
					new String[] {});
		}

		@Override
		public void run(String[] left, String[] right) {
			// toLowerCase with no locale argument applies the JVM default locale's rules, as does
			// toUpperCase below.
			retValue = new StringVariable(left[0].toLowerCase());
		}
	}

	private class InUpperCase extends BuiltInFunction {

		public InUpperCase() {
			super("inUpperCase", "str", new String[] { "str" },
					new String[] {}, new String[] { "string" },
					new String[] {});
		}

		@Override
		public void run(String[] left, String[] right) {
			retValue = new StringVariable(left[0].toUpperCase());
		}
	}

	private class Length extends BuiltInFunction {

		public Length() {
			super("length", "num", new String[] {}, new String[] { "str" },
					new String[] {}, new String[] { "string" });
		}

		@Override
		public void run(String[] left, String[] right) {
			// Counts UTF-16 code units, so a character outside the Basic Multilingual Plane counts
			// as 2.
			retValue = new NumberVariable(right[0].length());
		}
	}
}
