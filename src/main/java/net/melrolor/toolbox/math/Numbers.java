package net.melrolor.toolbox.math;

/**
 * Fun utilities related to common number-theoretic functions: bases, factorials,
 * combinatorial functions, etc.
 *
 */
public class Numbers {

	public static final double PHI = (1 + Math.sqrt(5)) / 2;

	/**
	 * Convert a String (in a given base 1) to a String (in a given base 2).
	 * 
	 * @param n
	 *            integer represented as a String
	 * @param base1
	 *            base in [2,36] of the input
	 * @param base2
	 *            base in [2,36] of the output
	 * @return base-two-String of input
	 */
	public static String convBase(String n, int base1, int base2) {
		// The value passes through an int, so it must fit in int range.
		return toBase(toBase10(n, base1), base2);
	}

	/**
	 * Compute the <a href="http://en.wikipedia.org/wiki/Factorial">factorial</a>.
	 * One of the most basic combinatorial functions n! is simply:
	 * (1)*(2)*(3)*...*(n-1)*(n). Factorial is commonly used in formulas for
	 * permutations and combinations (see: {@link #nPr(int,int)} and
	 * {@link #nCr(int,int)}).
	 * 
	 * @param n
	 *            an integer >= 0
	 * @return the factorial of n
	 */
	public static int factorial(int n) {
		// Exact only while n! fits in an int, which holds up to n = 12 (479001600). 13! exceeds
		// Integer.MAX_VALUE. For n <= 0 the result is 1.
		int rVal = 1;
		for (int i = 1; i <= n; i++)
			rVal *= i;
		return rVal;
	}

	/**
	 * Get the fractional part of a double (the integer part is truncated away):
	 * 
	 * <ul>
	 * <li>3.14 gives 0.14</li>
	 * <li>2.0 gives 0</li>
	 * <li>-2.72 gives -0.72</li>
	 * </ul>
	 * 
	 * @param n
	 *            a double
	 * @return the part of n right of the decimal point
	 */
	public static double fPart(double n) {
		// The cast truncates toward zero, so the sign of n is kept. n must lie within int range
		// for the cast to hold its integer part.
		return n - (int) n;
	}

	/**
	 * Get the fractional part of a float (the integer part is truncated away):
	 * 
	 * <ul>
	 * <li>3.14f gives 0.14f</li>
	 * <li>2.0f gives 0</li>
	 * <li>-2.72f gives -0.72f</li>
	 * </ul>
	 * 
	 * @param n
	 *            a float
	 * @return the part of n right of the decimal point
	 */
	public static float fPart(float n) {
		return n - (int) n;
	}

	/**
	 * Simplistic implementation of the <a
	 * href="http://en.wikipedia.org/wiki/Combination">nCr function</a>. <i>nCr</i>
	 * is the operation choosing <code>r</code> items from a set <code>n</code>
	 * elements in size (order does not matter). e.g.: 5 out of 9 choices of
	 * numbers yields 126 combinations.
	 * 
	 * @param n
	 * @param r
	 * @return n choose r
	 */
	public static int nCr(int n, int r) {
		// Built on factorial, so n is limited to 12. Example: 9C5 = 362880 / (120 * 24) = 126.
		return factorial(n) / (factorial(r) * factorial(n - r));
	}

	/**
	 * Compute the number of digits needed in base 10.
	 * 
	 * @param n
	 *            a positive integer
	 * @return the number of base 10 digits of n
	 */
	public static int nDigits(int n) {
		// Truncation gives the digit count: log10(1000) is 3, so 1000 has 4 digits.
		return (int) (1 + Math.log10(n));
	}

	/**
	 * Compute the number of digits of an integer in the given base.
	 * 
	 * @param n
	 *            a positive integer
	 * @param base
	 *            an integer >= 2
	 * @return the number of digits of n in the given base
	 */
	public static int nDigits(int n, int base) {
		// Counts the divisions by base until nothing is left. For 8 in base 2 this is 4 digits,
		// "1000".
		int digits = 1;
		for (int rest = n / base; rest > 0; rest /= base)
			digits++;
		return digits;
	}

	/**
	 * Implementation of the <a
	 * href="http://en.wikipedia.org/wiki/Permutation">nPr function</a>. <i>nPr</i>
	 * computes the permutations of <code>r</code> items from a set <code>n</code>
	 * elements in size. e.g.: 5 of 9 items yields 15,120 permutations.
	 * 
	 * @param n
	 * @param r
	 * @return the number of permutations of r items out of n
	 */
	public static int nPr(int n, int r) {
		// 9P5 = 362880 / 24 = 15120. Like factorial, this needs n <= 12.
		return factorial(n) / factorial(n - r);
	}

	/**
	 * Generate (a row of) <a
	 * href="http://en.wikipedia.org/wiki/Pascal's_triangle">Pascal's triangle</a>.
	 * 
	 * @param r
	 *            an integer >= 0
	 * @return an array with row r of Pascal's triangle
	 */
	public static long[] pascal(int r) {
		long[] array = new long[r + 1];

		for (int i = 0; i <= r; i++) {
			// Each entry comes from the int nCr, so rows are exact only up to r = 12 even though
			// the array holds longs.
			array[i] = nCr(r, i);
		}

		return array;
	}

	/**
	 * Change base of an integer. Convert a Base-10 number to another base. For
	 * bases larger than 10, letters are employed. For example: base32 is simply
	 * 0..9 and A..V
	 * 
	 * @param n
	 *            a base-10 integer
	 * @param base
	 *            desired base in [2,36]
	 * @return a base (b) String
	 * @see <a
	 *      href="https://en.wikipedia.org/wiki/Numeral_system">https://en.wikipedia.org/wiki/Numeral_system</a>
	 */
	public static String toBase(int n, int base) {
		if (base < 2 || base > 36)
			throw new IllegalArgumentException("Base must be in range [2,36].");

		boolean negative = (n < 0);
		n = Math.abs(n);

		final String numbers = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		String output = "";

		while (n > 0) {
			// Remainders come out least significant first, so each digit is prepended. For 255 in
			// base 16 this gives F, then F, for "FF".
			output = numbers.charAt(n % base) + output;
			n /= base;
		}

		// The loop never runs for 0, but 0 still needs one digit.
		if (output.isEmpty())
			output = "0";

		if (negative)
			output = "-" + output;

		return output;
	}

	/**
	 * Change base from a [2,36] to base-10. e.g. base 16 (hexadecimal) would have
	 * {0..9, A..F} as its digits.
	 * 
	 * @param n
	 *            a number as a String
	 * @param base
	 *            its base in [2,36]
	 * @return the base-10 value of the base (b) String
	 * @see <a
	 *      href="https://en.wikipedia.org/wiki/Numeral_system">https://en.wikipedia.org/wiki/Numeral_system</a>
	 */
	public static int toBase10(String n, int base) {
		if (base < 2 || base > 36)
			throw new IllegalArgumentException("Base must be in range [2,36].");

		// An empty string throws here. A lone "-" yields 0.
		boolean negative = (n.charAt(0) == '-');
		if (negative)
			n = n.substring(1);

		final String numbers = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		int total = 0, place = 0;

		for (int i = 0; i < n.length(); i++) {
			// Only uppercase letters are in the table, so lowercase digits get -1 and are rejected
			// below.
			place = numbers.indexOf(n.charAt(i));

			if (place == -1 || place >= base)
				throw new IllegalArgumentException("Number contains invalid characters");

			// Each digit is weighted by base raised to its position from the right: "FF" in base
			// 16 is 15*16 + 15*1 = 255.
			total += place * (int) Math.pow(base, (n.length() - i - 1));
		}

		if (negative)
			total *= -1;

		return total;
	}

	/**
	 * Convert an integer to its base-10 digits as {@link int[]}.
	 * 
	 * @param n
	 *            a positive integer
	 * @return a list of base 10 digits of n
	 */
	public static int[] toDigits(int n) {
		int[] rVal = new int[nDigits(n)];
		for (int i = rVal.length - 1; i >= 0; i--) {
			// Fills from the end because n % 10 gives the lowest digit first, so 305 becomes [3,
			// 0, 5].
			rVal[i] = n % 10;
			n /= 10;
		}
		return rVal;
	}

}
