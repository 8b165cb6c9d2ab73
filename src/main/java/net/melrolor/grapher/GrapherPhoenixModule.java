/*
 * Supplies the math built-ins that expressions in the grapher can call, as one module that
 * GraphPanel adds to its Phoenix environment. Each inner class wraps one java.lang.Math operation
 * or constant: its constructor passes its name and argument layout to BuiltInFunction, and run
 * gets its arguments as strings, parses them with Double.parseDouble and stores the answer in
 * retValue as a NumberVariable. The constructor puts one instance of each class into the inherited
 * functions list.
 */
package net.melrolor.grapher;

import net.melrolor.phoenix.interpreter.functions.BuiltInFunction;
import net.melrolor.phoenix.interpreter.variables.NumberVariable;
import net.melrolor.phoenix.library.AbstractModule;

public class GrapherPhoenixModule extends AbstractModule {

	public GrapherPhoenixModule() {
		super("");

		// This constructor registers only the instances added to functions here, so a new inner
		// class also needs a line in this list.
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
		functions.add(new Root());
		functions.add(new Sin());
		functions.add(new SinH());
		functions.add(new Sqrt());
		functions.add(new Tan());
		functions.add(new TanH());

	}

	// Inner classes begin
	private class Abs extends BuiltInFunction {

		public Abs() {
			// Each result follows Math.abs, e.g. abs(-3) gives 3.
			super("abs", "num", new String[0], new String[] {"num"}, new String[0], new String[] {"x"});
		}

		public void run(String[] left, String[] right) {

			// Arguments arrive as text, so input that does not parse as a number makes parseDouble
			// throw NumberFormatException.
			Double d = Double.parseDouble(right[0]);

			retValue = new NumberVariable(Math.abs(d));
		}
	}

	private class ArcCos extends BuiltInFunction {

		public ArcCos() {
			// Math.acos returns radians from 0 to PI, and NaN for inputs outside -1..1, such as
			// arccos(2).
			super("arccos", "num", new String[0], new String[] {"num"}, new String[0], new String[] {"x"});
		}

		public void run(String[] left, String[] right) {

			Double d = Double.parseDouble(right[0]);

			retValue = new NumberVariable(Math.acos(d));
		}
	}

	private class ArcSin extends BuiltInFunction {

		public ArcSin() {
			// Math.asin returns radians from -PI/2 to PI/2, and NaN outside -1..1.
			super("arcsin", "num", new String[0], new String[] {"num"}, new String[0], new String[] {"x"});
		}

		public void run(String[] left, String[] right) {

			Double d = Double.parseDouble(right[0]);

			retValue = new NumberVariable(Math.asin(d));
		}
	}

	private class ArcTan extends BuiltInFunction {

		public ArcTan() {
			// Accepts any input; the result lies between -PI/2 and PI/2.
			super("arctan", "num", new String[0], new String[] {"num"}, new String[0], new String[] {"x"});
		}

		public void run(String[] left, String[] right) {

			Double d = Double.parseDouble(right[0]);

			retValue = new NumberVariable(Math.atan(d));
		}
	}

	private class Ceil extends BuiltInFunction {

		public Ceil() {
			// Rounds toward positive infinity: ceil(-1.5) gives -1 and ceil(1.2) gives 2.
			super("ceil", "num", new String[0], new String[] {"num"}, new String[0], new String[] {"n"});
		}

		public void run(String[] left, String[] right) {

			Double d = Double.parseDouble(right[0]);

			retValue = new NumberVariable(Math.ceil(d));
		}

	}

	private class Cos extends BuiltInFunction {

		public Cos() {
			// The argument is in radians, so cos(PI) gives -1.
			super("cos", "num", new String[0], new String[] {"num"}, new String[0], new String[] {"x"});
		}

		public void run(String[] left, String[] right) {

			Double d = Double.parseDouble(right[0]);

			retValue = new NumberVariable(Math.cos(d));
		}
	}

	private class CosH extends BuiltInFunction {

		public CosH() {
			// Grows fast and overflows to Infinity for large inputs in either direction.
			super("cosh", "num", new String[0], new String[] {"num"}, new String[0], new String[] {"x"});
		}

		public void run(String[] left, String[] right) {

			Double d = Double.parseDouble(right[0]);

			retValue = new NumberVariable(Math.cosh(d));
		}
	}

	private class E extends BuiltInFunction {

		public E() {
			// Declares no arguments, so run ignores both arrays and returns the constant.
			super("E", "num", new String[0], new String[0], new String[0], new String[0]);
		}

		public void run(String[] left, String[] right) {
			retValue = new NumberVariable(Math.E);
		}
	}

	private class Exp extends BuiltInFunction {

		public Exp() {
			// exp(0) gives 1 and exp(1) gives E; large inputs overflow to Infinity.
			super("exp", "num", new String[0], new String[] {"num"}, new String[0], new String[] {"x"});
		}

		public void run(String[] left, String[] right) {

			Double d = Double.parseDouble(right[0]);

			retValue = new NumberVariable(Math.exp(d));
		}
	}

	private class Factorial extends BuiltInFunction {

		public Factorial() {
			// Unlike the other one-argument functions, its argument is declared in the left-side
			// arrays, and run reads left[0].
			super("factorial", "num", new String[] {"num"}, new String[0], new String[] {"n"}, new String[0]);
		}

		public void run(String[] left, String[] right) {

			try {
				double d = Double.parseDouble(left[0]);
				// Phoenix's own IllegalArgumentException is fully qualified because java.lang's
				// class of the same name is imported implicitly.
				if (d < 0)
					throw new net.melrolor.phoenix.interpreter.exceptions.IllegalArgumentException("Argument to factorial must be a non negative integer.");

				// The loop multiplies 2 up to d: d=5 gives 120; d=0 or 1 skips the loop and gives
				// 1; d=3.5 multiplies 2 and 3 and gives 6. Past 170 the double product overflows
				// to Infinity.
				double prod = 1;
				for (int loop = 2; loop <= d; loop++) {
					prod *= loop;
				}

				retValue = new NumberVariable(prod);
			} catch (NumberFormatException e) {
				// A non-numeric argument is reported with the same Phoenix error as a negative
				// one.
				throw new net.melrolor.phoenix.interpreter.exceptions.IllegalArgumentException("Argument to factorial must be a non negative integer.");
			}
		}
	}

	private class Floor extends BuiltInFunction {

		public Floor() {
			super("floor", "num", new String[0], new String[] {"num"}, new String[0], new String[] {"n"});
		}

		public void run(String[] left, String[] right) {

			Double d = Double.parseDouble(right[0]);

			retValue = new NumberVariable(Math.floor(d));
		}
	}

	private class Hypot extends BuiltInFunction {

		public Hypot() {
			// Computes sqrt(x*x + y*y), so hypot(3, 4) gives 5.
			super("hypot", "num", new String[0], new String[] {"num", "num"}, new String[0], new String[] {"x", "y"});
		}

		public void run(String[] left, String[] right) {

			Double d1 = Double.parseDouble(right[0]);
			Double d2 = Double.parseDouble(right[1]);

			retValue = new NumberVariable(Math.hypot(d1, d2));
		}
	}

	private class Log extends BuiltInFunction {

		public Log() {
			// Natural logarithm: log(0) gives -Infinity and negative inputs give NaN.
			super("log", "num", new String[0], new String[] {"num"}, new String[0], new String[] {"x"});
		}

		public void run(String[] left, String[] right) {

			Double d = Double.parseDouble(right[0]);

			retValue = new NumberVariable(Math.log(d));
		}
	}

	private class Log10 extends BuiltInFunction {
		public Log10() {
			// Base ten, so log10(1000) gives 3.
			super("log10", "num", new String[0], new String[] {"num"}, new String[0], new String[] {"x"});
		}

		public void run(String[] left, String[] right) {

			Double d = Double.parseDouble(right[0]);

			retValue = new NumberVariable(Math.log10(d));
		}
	}

	private class LogB extends BuiltInFunction {

		public LogB() {
			// The base comes first and the value second.
			super("logb", "num", new String[0], new String[] {"num", "num"}, new String[0], new String[] {"base", "x"});
		}

		public void run(String[] left, String[] right) {

			Double b = Double.parseDouble(right[0]);
			Double n = Double.parseDouble(right[1]);

			// Uses the change of base rule: logb(2, 8) is ln 8 / ln 2 = 3.
			retValue = new NumberVariable(Math.log(n) / Math.log(b));
		}
	}

	private class Max extends BuiltInFunction {

		public Max() {
			// Math.max returns NaN when either argument is NaN; min below does the same.
			super("max", "num", new String[0], new String[] {"num", "num"}, new String[0], new String[] {"a", "b"});
		}

		public void run(String[] left, String[] right) {

			Double a = Double.parseDouble(right[0]);
			Double b = Double.parseDouble(right[1]);

			retValue = new NumberVariable(Math.max(a, b));
		}
	}

	private class Min extends BuiltInFunction {

		public Min() {
			super("min", "num", new String[0], new String[] {"num", "num"}, new String[0], new String[] {"a", "b"});
		}

		public void run(String[] left, String[] right) {

			Double a = Double.parseDouble(right[0]);
			Double b = Double.parseDouble(right[1]);

			retValue = new NumberVariable(Math.min(a, b));
		}
	}

	private class PI extends BuiltInFunction {

		public PI() {
			// Like E, takes no arguments and returns a constant.
			super("PI", "num", new String[0], new String[0], new String[0], new String[0]);
		}

		public void run(String[] left, String[] right) {
			retValue = new NumberVariable(Math.PI);
		}

	}

	private class Root extends BuiltInFunction {
		public Root() {
			// The index n is a left-side argument and the radicand x a right-side one, so run
			// reads left[0] and right[0].
			super("root", "num", new String[] {"num"}, new String[] {"num"}, new String[] {"n"}, new String[] {"x"});

			description = "Calculates the nth root of the number x.";
			argDescriptions.put("n", "The index (the type of root).");
			argDescriptions.put("x", "The radicand (the value under the radical).");
			returnDescription = "The nth root of x.";
		}

		public void run(String[] left, String[] right) {

			Double a = Double.parseDouble(left[0]);
			Double b = Double.parseDouble(right[0]);

			// 1 / a is floating division because a is a Double, so n=3, x=8 gives 8^(1/3) = 2. An
			// odd n takes the real root of a negative x, so n=3, x=-8 gives -2; an even n gives NaN.
			if (b < 0 && Math.abs(a % 2) == 1)
				retValue = new NumberVariable(-Math.pow(-b, 1 / a));
			else
				retValue = new NumberVariable(Math.pow(b, 1 / a));
		}
	}

	private class Sin extends BuiltInFunction {

		public Sin() {
			// The argument is in radians, so sin(PI/2) gives 1.
			super("sin", "num", new String[0], new String[] {"num"}, new String[0], new String[] {"x"});
		}

		public void run(String[] left, String[] right) {

			Double d = Double.parseDouble(right[0]);

			retValue = new NumberVariable(Math.sin(d));
		}
	}

	private class SinH extends BuiltInFunction {

		public SinH() {
			// Like cosh, overflows for large inputs, but keeps the sign of x.
			super("sinh", "num", new String[0], new String[] {"num"}, new String[0], new String[] {"x"});
		}

		public void run(String[] left, String[] right) {

			Double d = Double.parseDouble(right[0]);

			retValue = new NumberVariable(Math.sinh(d));
		}
	}

	private class Sqrt extends BuiltInFunction {

		public Sqrt() {
			// Negative inputs give NaN, e.g. sqrt(-4).
			super("sqrt", "num", new String[0], new String[] {"num"}, new String[0], new String[] {"x"});
		}

		public void run(String[] left, String[] right) {

			Double d = Double.parseDouble(right[0]);

			retValue = new NumberVariable(Math.sqrt(d));
		}
	}

	private class Tan extends BuiltInFunction {

		public Tan() {
			// PI/2 has no exact double value, so near it the result is very large in size rather
			// than infinite.
			super("tan", "num", new String[0], new String[] {"num"}, new String[0], new String[] {"x"});
		}

		public void run(String[] left, String[] right) {

			Double d = Double.parseDouble(right[0]);

			retValue = new NumberVariable(Math.tan(d));
		}
	}

	private class TanH extends BuiltInFunction {

		public TanH() {
			// The result always stays between -1 and 1.
			super("tanh", "num", new String[0], new String[] {"num"}, new String[0], new String[] {"x"});
		}

		public void run(String[] left, String[] right) {

			Double d = Double.parseDouble(right[0]);

			retValue = new NumberVariable(Math.tanh(d));
		}
	}

}
