/*
 * Supplies the "sys" built-ins for program arguments, number and string conversion, the last error
 * message, exiting, printing and timing. Numeric arguments arrive as strings and are parsed with
 * Double.parseDouble, and whole values are shown without a decimal part. The static args array
 * must be set through setArgs before arg is called. tic must run before toc for a real
 * measurement, since the two share this instance's tic_start field.
 */
package net.melrolor.phoenix.library;

import net.melrolor.phoenix.interpreter.InterpreterData;
import net.melrolor.phoenix.interpreter.exceptions.PhoenixRuntimeException;
import net.melrolor.phoenix.interpreter.exceptions.SyntaxException;
import net.melrolor.phoenix.interpreter.functions.BuiltInFunction;
import net.melrolor.phoenix.interpreter.variables.NumberVariable;
import net.melrolor.phoenix.interpreter.variables.StringVariable;

public class SystemFunctions extends AbstractModule {

	/**
	 * Shared by all instances; stays null until setArgs runs.
	 */
	private static String args[];

	public static void setArgs(String[] arguments) {
		args = arguments;
	}

	/**
	 * -1 marks that tic has not run; otherwise it holds a System.currentTimeMillis reading.
	 */
	private long tic_start = -1; // for Tic and Toc

	public SystemFunctions() {
		super("sys");

		functions.add(new Arg());
		functions.add(new AsNumber());
		functions.add(new AsString());
		functions.add(new ErrorMessage());
		functions.add(new Exit());
		functions.add(new Print());
		functions.add(new PrintLn());
		functions.add(new Tic());
		functions.add(new Toc());
	}

	private class Arg extends BuiltInFunction {

		public Arg() {
			super("arg", "str", new String[] {}, new String[] { "num" },
					new String[] {}, new String[] { "index" });
		}

		@Override
		public void run(String[] left, String[] right) {
			double d = Double.parseDouble(right[0]);
			// Rejects fractional indexes: 2.5 casts to 2, so the comparison fails and a
			// SyntaxException is thrown, while 2.0 passes.
			if (d != (int) d) {
				throw new SyntaxException(
						"Passed value to 'arg' must be an integer.");
			}
			int i = (int) d;
			// Valid indexes run from 0 to args.length - 1; with three arguments, index 3 throws.
			if (i < 0 || i >= args.length) {
				throw new SyntaxException("Index out of bounds.");
			}
			retValue = new StringVariable(args[i]);
		}
	}

	private class AsNumber extends BuiltInFunction {

		public AsNumber() {
			super("asNum", "num", new String[] { "str" }, new String[] {},
					new String[] { "value" }, new String[] {});
		}

		@Override
		public void run(String[] left, String[] right) {
			// A string that is not a number makes parseDouble throw NumberFormatException, which
			// is not caught here.
			retValue = new NumberVariable(Double.parseDouble(left[0]));
		}
	}

	private class AsString extends BuiltInFunction {

		public AsString() {
			super("asStr", "str", new String[] { "num" }, new String[] {},
					new String[] { "value" }, new String[] {});
		}

		@Override
		public void run(String[] left, String[] right) {
			double d = Double.parseDouble(left[0]);

			// Whole values drop the fraction: 3.0 gives "3" and 2.5 gives "2.5"; values beyond the
			// int range fail this test because the cast saturates, so 1e10 gives "1.0E10".
			if (d == (int) d) {
				retValue = new StringVariable(String.valueOf((int) d));
			} else {
				retValue = new StringVariable(String.valueOf(d));
			}
		}
	}

	private class ErrorMessage extends BuiltInFunction {

		public ErrorMessage() {
			super("errorMessage", "str", new String[] {}, new String[] {},
					new String[] {}, new String[] {});
		}

		@Override
		public void run(String[] left, String[] right) {
			// Reads the error stored in InterpreterData; null means none has been recorded.
			PhoenixRuntimeException exception = InterpreterData.ERROR;
			if (exception == null) {
				retValue = new StringVariable("No error.");
			} else {
				retValue = new StringVariable(exception.getBriefMessage());
			}
		}
	}

	private class Exit extends BuiltInFunction {

		public Exit() {
			super("exit", "void", new String[] {}, new String[] { "num" },
					new String[] {}, new String[] { "value" });
		}

		@Override
		public void run(String[] left, String[] right) {
			double d = Double.parseDouble(right[0]);
			// The cast truncates toward zero, so exit with 1.9 ends the JVM with status 1.
			System.exit((int) d);
		}
	}

	private class Print extends BuiltInFunction {

		public Print() {
			super("print", "void", new String[] {}, new String[] { "str" },
					new String[] {}, new String[] { "value" });
		}

		@Override
		public void run(String[] left, String[] right) {
			try {
				// Tries the value as a number first, so "4.0" is passed on as the int 4; text such
				// as "abc" makes parseDouble throw, and the catch prints it unchanged.
				double d = Double.parseDouble(right[0]);

				if (d == (int) d) {
					InterpreterData.printOut((int) d);
				} else {
					InterpreterData.printOut(d);
				}
			} catch (NumberFormatException e) {
				InterpreterData.printOut(right[0]);
			}
		}
	}

	private class PrintLn extends BuiltInFunction {

		public PrintLn() {
			super("println", "void", new String[] {}, new String[] { "str" },
					new String[] {}, new String[] { "value" });
		}

		@Override
		public void run(String[] left, String[] right) {
			try {
				// Same number-first handling as print, then ends the line.
				double d = Double.parseDouble(right[0]);

				if (d == (int) d) {
					InterpreterData.printlnOut((int) d);
				} else {
					InterpreterData.printlnOut(d);
				}
			} catch (NumberFormatException e) {
				InterpreterData.printlnOut(right[0]);
			}
		}
	}

	private class Tic extends BuiltInFunction {

		public Tic() {
			super("tic", "void", new String[] {}, new String[] {},
					new String[] {}, new String[] {});
		}

		@Override
		public void run(String[] left, String[] right) {
			// Calling tic again restarts the measurement.
			tic_start = System.currentTimeMillis();
		}
	}

	private class Toc extends BuiltInFunction {

		public Toc() {
			super("toc", "num", new String[] {}, new String[] {},
					new String[] {}, new String[] {});
		}

		@Override
		public void run(String[] left, String[] right) {
			// Without a prior tic, toc returns 0.0; otherwise it returns the milliseconds since
			// the last tic, and since toc never resets the start, repeated calls measure from the
			// same tic.
			if (tic_start == -1) {
				retValue = new NumberVariable(0.0);
			} else {
				retValue = new NumberVariable(System.currentTimeMillis() - tic_start);
			}
		}
	}
}
