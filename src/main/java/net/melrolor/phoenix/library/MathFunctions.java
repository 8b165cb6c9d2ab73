package net.melrolor.phoenix.library;

import net.melrolor.phoenix.interpreter.functions.BuiltInFunction;
import net.melrolor.phoenix.interpreter.variables.NumberVariable;

/**
 * A collection of basic math functions.
 */
public class MathFunctions extends AbstractModule {

	/**
	 * This constructor loads all of the functions of MathFunctions into
	 * functions.
	 */
	public MathFunctions() {
		// Every function below is registered as "math." plus its name, e.g. "math.sin".
		super("math");

		// Loads instances of all of the BuiltInFunctions in this module
		functions.add(new Abs());
		functions.add(new ArcCos());
		functions.add(new ArcSin());
		functions.add(new ArcTan());
		functions.add(new Ceil());
		functions.add(new Cos());
		functions.add(new CosH());
		functions.add(new E());
		functions.add(new Exp());
		functions.add(new Factorial());
		functions.add(new Floor());
		functions.add(new Hypot());
		functions.add(new Log());
		functions.add(new Log10());
		functions.add(new LogB());
		functions.add(new Max());
		functions.add(new Min());
		functions.add(new PI());
		functions.add(new Random());
		functions.add(new RandomInt());
		functions.add(new Root());
		functions.add(new Sin());
		functions.add(new SinH());
		functions.add(new Sqrt());
		functions.add(new Tan());
		functions.add(new TanH());
	}

	// Function Classes

	/**
	 * Computes the absolute value of a number.
	 */
	private class Abs extends BuiltInFunction {
		public Abs() {
			super("abs", "num", new String[0], new String[] { "num" },
					new String[0], new String[] { "x" });
		}

		public void run(String[] left, String[] right) {
			// Arguments arrive as text. Non-numeric text makes parseDouble throw
			// NumberFormatException, which is not caught here.
			Double d = Double.parseDouble(right[0]);
			retValue = new NumberVariable(Math.abs(d));
		}
	}

	/**
	 * Computes the arc cosine of a number.
	 */
	private class ArcCos extends BuiltInFunction {
		public ArcCos() {
			super("arccos", "num", new String[0], new String[] { "num" },
					new String[0], new String[] { "x" });
		}

		public void run(String[] left, String[] right) {
			Double d = Double.parseDouble(right[0]);
			// Inputs outside [-1, 1] give NaN, not an error.
			retValue = new NumberVariable(Math.acos(d));
		}
	}

	/**
	 * Computes the arc sine of a number.
	 */
	private class ArcSin extends BuiltInFunction {
		public ArcSin() {
			super("arcsin", "num", new String[0], new String[] { "num" },
					new String[0], new String[] { "x" });
		}

		public void run(String[] left, String[] right) {
			Double d = Double.parseDouble(right[0]);
			// Inputs outside [-1, 1] give NaN, not an error.
			retValue = new NumberVariable(Math.asin(d));
		}
	}

	/**
	 * Computes the arc tangent of a number.
	 */
	private class ArcTan extends BuiltInFunction {
		public ArcTan() {
			super("arctan", "num", new String[0], new String[] { "num" },
					new String[0], new String[] { "x" });
		}

		public void run(String[] left, String[] right) {
			Double d = Double.parseDouble(right[0]);
			retValue = new NumberVariable(Math.atan(d));
		}
	}

	/**
	 * Computes the ceiling of a number.
	 */
	private class Ceil extends BuiltInFunction {
		public Ceil() {
			super("ceil", "num", new String[0], new String[] { "num" },
					new String[0], new String[] { "n" });
		}

		public void run(String[] left, String[] right) {
			Double d = Double.parseDouble(right[0]);
			retValue = new NumberVariable(Math.ceil(d));
		}
	}

	/**
	 * Computes the cosine of a number.
	 */
	private class Cos extends BuiltInFunction {
		public Cos() {
			super("cos", "num", new String[0], new String[] { "num" },
					new String[0], new String[] { "x" });
		}

		public void run(String[] left, String[] right) {
			// Math trig functions take radians.
			Double d = Double.parseDouble(right[0]);
			retValue = new NumberVariable(Math.cos(d));
		}
	}

	/**
	 * Computes the hyperbolic cosine of a number.
	 */
	private class CosH extends BuiltInFunction {
		public CosH() {
			super("cosh", "num", new String[0], new String[] { "num" },
					new String[0], new String[] { "x" });
		}

		public void run(String[] left, String[] right) {
			Double d = Double.parseDouble(right[0]);
			retValue = new NumberVariable(Math.cosh(d));
		}
	}

	/**
	 * Finds the value of E.
	 */
	private class E extends BuiltInFunction {
		public E() {
			// Takes no arguments on either side.
			super("E", "num", new String[0], new String[0], new String[0],
					new String[0]);
		}

		public void run(String[] left, String[] right) {
			/*
			 * The value of E is a constant.
			 */

			retValue = new NumberVariable(Math.E);
		}
	}

	/**
	 * Computes the exponential function of a number: Euler's number raised to
	 * the power of the provided number.
	 */
	private class Exp extends BuiltInFunction {
		public Exp() {
			super("exp", "num", new String[0], new String[] { "num" },
					new String[0], new String[] { "x" });
		}

		public void run(String[] left, String[] right) {
			Double d = Double.parseDouble(right[0]);
			retValue = new NumberVariable(Math.exp(d));
		}
	}

	/**
	 * Computes the factorial of a number.
	 */
	private class Factorial extends BuiltInFunction {
		public Factorial() {
			super("factorial", "num", new String[] { "num" }, new String[0],
					new String[] { "n" }, new String[0]);
		}

		/**
		 * factorial takes its operand on the left, so it reads left[0].
		 */
		public void run(String[] left, String[] right) {
			try {
				// A fractional argument is accepted: the loop stops at the floor, so 3.5 gives 2*3
				// = 6. A double overflows to Infinity from 171 up.
				double i = Double.parseDouble(left[0]);

				// Checks for a negative number.
				if (i < 0) {
					// Fully qualified so the name does not resolve to
					// java.lang.IllegalArgumentException.
					throw new net.melrolor.phoenix.interpreter.exceptions.IllegalArgumentException(
							"Argument to factorial must be a non negative integer.");
				}

				// Because the loop starts at 2, both 0 and 1 give 1.
				double prod = 1;
				for (int loop = 2; loop <= i; loop++) {
					// Increments the product of the factorial
					prod *= loop;
				}

				retValue = new NumberVariable(prod);
			} catch (NumberFormatException e) {
				// Unparseable text is reported with the same message as a negative argument.
				throw new net.melrolor.phoenix.interpreter.exceptions.IllegalArgumentException(
						"Argument to factorial must be a non negative integer.");
			}
		}
	}

	/**
	 * Computes the floor of a number.
	 */
	private class Floor extends BuiltInFunction {
		public Floor() {
			super("floor", "num", new String[0], new String[] { "num" },
					new String[0], new String[] { "n" });
		}

		public void run(String[] left, String[] right) {
			Double d = Double.parseDouble(right[0]);
			retValue = new NumberVariable(Math.floor(d));
		}
	}

	/**
	 * Computes the hypotenuse sqrt(x^2 + y^2).
	 */
	private class Hypot extends BuiltInFunction {
		public Hypot() {
			super("hypot", "num", new String[0], new String[] { "num", "num" },
					new String[0], new String[] { "x", "y" });
		}

		public void run(String[] left, String[] right) {
			Double d1 = Double.parseDouble(right[0]);
			Double d2 = Double.parseDouble(right[1]);

			// Math.hypot avoids intermediate overflow or underflow when squaring x and y.
			retValue = new NumberVariable(Math.hypot(d1, d2));
		}
	}

	/**
	 * Finds the log (base E) of a number.
	 */
	private class Log extends BuiltInFunction {
		public Log() {
			super("log", "num", new String[0], new String[] { "num" },
					new String[0], new String[] { "x" });
		}

		public void run(String[] left, String[] right) {
			Double d = Double.parseDouble(right[0]);
			// 0 gives -Infinity and negatives give NaN.
			retValue = new NumberVariable(Math.log(d));
		}
	}

	/**
	 * Finds the log (base 10) of a number.
	 */
	private class Log10 extends BuiltInFunction {
		public Log10() {
			super("log10", "num", new String[0], new String[] { "num" },
					new String[0], new String[] { "x" });
		}

		public void run(String[] left, String[] right) {
			Double d = Double.parseDouble(right[0]);
			retValue = new NumberVariable(Math.log10(d));
		}
	}

	/**
	 * Finds the log base b of a number.
	 */
	private class LogB extends BuiltInFunction {
		public LogB() {
			super("logb", "num", new String[0], new String[] { "num", "num" },
					new String[0], new String[] { "base", "x" });
		}

		public void run(String[] left, String[] right) {
			Double b = Double.parseDouble(right[0]);
			Double n = Double.parseDouble(right[1]);

			// Change of base: logb(2, 8) is log 8 / log 2 = 3. Base 1 divides by zero, giving
			// Infinity, or NaN when x is also 1.
			retValue = new NumberVariable(Math.log(n) / Math.log(b));
		}
	}

	/**
	 * Finds the maximum of two numbers.
	 */
	private class Max extends BuiltInFunction {
		public Max() {
			super("max", "num", new String[] { "num" }, new String[] { "num" },
					new String[] { "a" }, new String[] { "b" });
		}

		/**
		 * a is the left operand and b the right one.
		 */
		public void run(String[] left, String[] right) {
			Double a = Double.parseDouble(left[0]);
			Double b = Double.parseDouble(right[0]);

			retValue = new NumberVariable(Math.max(a, b));
		}
	}

	/**
	 * Finds the minimum of two numbers.
	 */
	private class Min extends BuiltInFunction {
		public Min() {
			super("min", "num", new String[] { "num" }, new String[] { "num" },
					new String[] { "a" }, new String[] { "b" });
		}

		public void run(String[] left, String[] right) {
			// The operands are read the other way round from Max; min is symmetric, so the result
			// is the same.
			Double a = Double.parseDouble(right[0]);
			Double b = Double.parseDouble(left[0]);

			retValue = new NumberVariable(Math.min(a, b));
		}
	}

	/**
	 * Finds the value of pi.
	 */
	private class PI extends BuiltInFunction {
		public PI() {
			super("PI", "num", new String[0], new String[0], new String[0],
					new String[0]);
		}

		public void run(String[] left, String[] right) {
			/*
			 * The value of pi is a constant.
			 */

			retValue = new NumberVariable(Math.PI);
		}
	}

	/**
	 * Gives a random floating point number from 0 (inclusive) to 1
	 * (exclusive).
	 */
	private class Random extends BuiltInFunction {
		public Random() {
			super("rand", "num", new String[0], new String[0], new String[0],
					new String[0]);
		}

		public void run(String[] left, String[] right) {
			// Result is in [0, 1).
			retValue = new NumberVariable(Math.random());
		}
	}

	/**
	 * Gives a random integer in the specified range.
	 */
	private class RandomInt extends BuiltInFunction {
		public RandomInt() {
			super("randInt", "num", new String[] { "num" },
					new String[] { "num" }, new String[] { "min" },
					new String[] { "max" });
		}

		public void run(String[] left, String[] right) {
			Double a = Double.parseDouble(left[0]);
			Double b = Double.parseDouble(right[0]);

			// Both ends are inclusive: min 1, max 6 scales random into [1, 7), and floor takes
			// that to 1..6, below zero as well.
			retValue = new NumberVariable(Math.floor((Math.random() * ((b - a) + 1)) + a));
		}
	}

	/**
	 * Finds the nth root of x, which is x^(1/n).
	 */
	private class Root extends BuiltInFunction {
		public Root() {
			super("root", "num", new String[] { "num" }, new String[] { "num" },
					new String[] { "n" }, new String[] { "x" });
			// Root is the only function here that fills in description and argDescriptions.
			description = "Calculates the nth root of the number x.";
			argDescriptions.put("n", "The index (the type of root).");
			argDescriptions.put("x",
					"The radicand (the value under the radical).");
			returnDescription = "The nth root of x.";
		}

		public void run(String[] left, String[] right) {
			Double a = Double.parseDouble(left[0]);
			Double b = Double.parseDouble(right[0]);

			// a is a Double, so 1 / a is floating division: root 2 of 9 is pow(9, 0.5) = 3.0.
			// Math.pow gives NaN for a negative x with a fractional exponent, so the cube root of
			// -8 gives NaN.
			retValue = new NumberVariable(Math.pow(b, 1 / a));
		}
	}

	/**
	 * Computes the sine of a number.
	 */
	private class Sin extends BuiltInFunction {
		public Sin() {
			super("sin", "num", new String[0], new String[] { "num" },
					new String[0], new String[] { "x" });
		}

		public void run(String[] left, String[] right) {
			Double d = Double.parseDouble(right[0]);
			retValue = new NumberVariable(Math.sin(d));
		}
	}

	/**
	 * Computes the hyperbolic sine of a number.
	 */
	private class SinH extends BuiltInFunction {
		public SinH() {
			super("sinh", "num", new String[0], new String[] { "num" },
					new String[0], new String[] { "x" });
		}

		public void run(String[] left, String[] right) {
			Double d = Double.parseDouble(right[0]);
			retValue = new NumberVariable(Math.sinh(d));
		}
	}

	/**
	 * Computes the square root of a number.
	 */
	private class Sqrt extends BuiltInFunction {
		public Sqrt() {
			super("sqrt", "num", new String[0], new String[] { "num" },
					new String[0], new String[] { "x" });
		}

		public void run(String[] left, String[] right) {
			Double d = Double.parseDouble(right[0]);
			// Negative input gives NaN.
			retValue = new NumberVariable(Math.sqrt(d));
		}
	}

	/**
	 * Computes the tangent of a number.
	 */
	private class Tan extends BuiltInFunction {
		public Tan() {
			super("tan", "num", new String[0], new String[] { "num" },
					new String[0], new String[] { "x" });
		}

		public void run(String[] left, String[] right) {
			Double d = Double.parseDouble(right[0]);
			retValue = new NumberVariable(Math.tan(d));
		}
	}

	/**
	 * Computes the hyperbolic tangent of a number.
	 */
	private class TanH extends BuiltInFunction {
		public TanH() {
			super("tanh", "num", new String[0], new String[] { "num" },
					new String[0], new String[] { "x" });
		}

		public void run(String[] left, String[] right) {
			Double d = Double.parseDouble(right[0]);
			retValue = new NumberVariable(Math.tanh(d));
		}
	}
}
