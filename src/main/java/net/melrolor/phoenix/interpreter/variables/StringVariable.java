package net.melrolor.phoenix.interpreter.variables;

import net.melrolor.phoenix.interpreter.exceptions.SyntaxException;
import net.melrolor.phoenix.interpreter.exceptions.UnsupportedOperatorException;

/**
 * Allows the creation and basic operations of string variables.
 */
public class StringVariable extends AbstractVariable {

	// Constants
	private final NumberVariable TRUE = Constants.TRUE;
	/**
	 * Comparisons return these shared instances directly rather than fresh objects, so anything
	 * that changes a returned result changes every later comparison result too.
	 */
	private final NumberVariable FALSE = Constants.FALSE;

	/*
	 * The private instance variable value stores the value of this String
	 * variable. This is a primitive string.
	 */
	private String value = ""; // Explicitly initialize to empty string

	/**
	 * This constructor creates an empty string.
	 */
	public StringVariable() {
	}

	/**
	 * This constructor creates a StringVariable from a primitive String.
	 * 
	 * @param value
	 *            The primitive String for this StringVariable to contain.
	 */
	public StringVariable(String value) {
		// A string built this way is never constant.
		this(value, false);
	}

	/**
	 * This constructor creates a StringVariable from a given Variable.
	 * 
	 * @param value
	 *            The Variable to instantiate this StringVariable with.
	 */
	public StringVariable(Variable value) {
		this(value, false);
	}

	/**
	 * This constructor creates a StringVariable from a primitive String and
	 * specifies if it is constant.
	 * 
	 * @param value
	 *            The primitive String for this StringVariable to contain.
	 * @param constant
	 *            Whether or not this string variable, when created, should be
	 *            marked as a constant.
	 */
	public StringVariable(String value, boolean constant) {
		// assign(String) does not look at the constant flag, so the order of these two lines does
		// not matter here.
		assign(value);
		this.constant = constant;
	}

	/**
	 * This constructor creates a StringVariable from a given Variable and
	 * specifies if it is constant.
	 * 
	 * @param value
	 *            The Variable to instantiate this StringVariable with.
	 * @param constant
	 *            Whether or not this string variable, when created, should be
	 *            marked as a constant.
	 */
	public StringVariable(Variable value, boolean constant) {
		// assign must run before the flag is set: with constant already true, assign(Variable)
		// would throw during construction. A non-string argument throws SyntaxException from
		// check.
		assign(value);
		this.constant = constant;
	}

	/**
	 * This method assigns the given primitive String to the private value.
	 * 
	 * @param value
	 *            The primitive String to be assigned to this StringVariable.
	 */
	public void assign(String value) {
		// Unlike assign(Variable), this does not check the constant flag, so it also overwrites a
		// constant's value.
		this.value = value;
	}

	/**
	 * This method assigns the value in a provided StringVariable to this
	 * StringVariable.
	 * 
	 * @param v
	 *            The StringVariable to assign from is passed in.
	 */
	public void assign(Variable v) {
		// Checking of input occurs
		check(v);

		// Check for a constant
		if (constant) {
			// The type check runs first, so a non-string argument is reported as a type error even
			// when this variable is constant.
			throw new SyntaxException("Cannot assign to a constant.");
		}

		// Assignment occurs
		value = ((StringVariable) v).value();
	}

	/**
	 * This method returns the private value stored by the StringVariable as a
	 * primitive String.
	 * 
	 * @return This method returns the private, primitive String value.
	 */
	public String value() {
		return value;
	}

	/**
	 * This method returns the type of this data.
	 * 
	 * @return "str", the type.
	 */
	public String getType() {
		return "str";
	}

	/**
	 * This method appends a provided StringVariable to the end of this
	 * StringVariable.
	 * 
	 * @param v
	 *            The Variable to append to the end of this StringVariable.
	 * @return This StringVariable appended with the given Variable's data.
	 */
	public Variable add(Variable v) {
		// Check what type of variable v is
		if (v instanceof StringVariable) {
			// Return a string variable with all values concatenated
			return new StringVariable(value + ((StringVariable) v).value());
		} else {
			// Otherwise, the input is a number. Appending a number to a string
			// will create a string variable with the number appended on the
			// end.
			double val = ((NumberVariable) v).value();

			// Check if the number is non double
			if (val == ((int) val)) {
				// Whole numbers are appended without a decimal part: "ab" + 3.0 gives "ab3", but
				// "ab" + 2.5 gives "ab2.5". The int cast saturates, so 1e10 fails the test and
				// gives "ab1.0E10". An argument that is neither a string nor a number throws
				// ClassCastException.
				return new StringVariable(value + ((int) val));
			} else {
				return new StringVariable(value + val);
			}
		}
	}

	/**
	 * Removing elements from a string is not supported.
	 * 
	 * @param v
	 *            The variable to remove from this StringVariable.
	 * @return A StringVariable with all elements of v removed from this
	 *         StringVariable.
	 */
	public Variable subtract(Variable v) {
		throw new UnsupportedOperatorException(this, "-");
	}

	/**
	 * Multiply takes the form stringvariable * numbervariable. This is the
	 * number of times that the string must be repeated.
	 * 
	 * @param v
	 *            The number of times that the string must be repeated.
	 * @return This StringVariable repeated v times.
	 */
	public Variable multiply(Variable v) {
		// Check for a number variable
		if (!(v instanceof NumberVariable)) {
			// Only a number is accepted on the right; "ab" * 3 gives "ababab".
			throw new SyntaxException();
		}

		// Check for a non-negative integer
		if (((NumberVariable) v).value() < 0) {
			// Zero passes this check and yields an empty string.
			throw new SyntaxException("String multiplier must be > 0.");
		} else if (((NumberVariable) v).value() != (int) ((NumberVariable) v)
				.value()) {
			// The int cast saturates, so a whole number beyond int range, such as 3e9, is rejected
			// here as a non-integer.
			throw new SyntaxException("String multiplier must be an integer.");
		}

		// retVal stores the return value
		String retVal = "";

		// Loops through the number of times specified
		for (int i = 0; i < (((NumberVariable) v).value()); i++) {
			// Adds the value to the return value
			retVal += value;
		}

		// Constructs and returns a new StringVariable from the return value.
		return new StringVariable(retVal);
	}

	/**
	 * Not supported on string variables.
	 * 
	 * @param v
	 *            The variable to exclude from to this StringVariable.
	 * @return This StringVariable excluded from v.
	 */
	public Variable divide(Variable v) {
		// Throw an exception
		throw new UnsupportedOperatorException(this, "/");
	}

	/**
	 * Not supported on string variables.
	 * 
	 * @param v
	 *            The Variable to take the modulus of this StringVariable by.
	 * @return This StringVariable modulo v.
	 */
	public Variable mod(Variable v) {
		// Throw an exception
		throw new UnsupportedOperatorException(this, "%");
	}

	/**
	 * Not supported on string variables.
	 * 
	 * @param v
	 *            The Variable to raise this StringVariable by.
	 * @return This StringVariable raised to the v power.
	 */
	public Variable exp(Variable v) {
		// Throw an exception
		throw new UnsupportedOperatorException(this, "^");
	}

	/**
	 * Not supported on string variables.
	 * 
	 * @param v
	 *            The number of decimal places for this StringVariable to be
	 *            rounded to.
	 * @return This StringVariable rounded to v decimal places.
	 */
	public Variable round(Variable v) {
		// Throw an exception
		throw new UnsupportedOperatorException(this, "#");
	}

	/**
	 * This method checks to see if this StringVariable contains the same string
	 * as a provided Variable.
	 * 
	 * @param v
	 *            The Variable to compare to this StringVariable.
	 * @return Returns the value 1.0 if this StringVariable contains the same
	 *         value as v, else returns 0.0.
	 */
	public Variable isEqualTo(Variable v) {
		// Check for if the two are equal
		if (value.equals(((StringVariable) v).value())) {
			// The string variables are equal. Return true.
			return TRUE;
		} else {
			// The string variables are not equal. Return false.
			return FALSE;
		}
	}

	/**
	 * This method checks to see if the value contained by a provided Variable
	 * is not equal to the one contained in this StringVariable.
	 * 
	 * @param v
	 *            The Variable to compare to this StringVariable.
	 * @return Returns the value 1.0 if this StringVariable does not contain the
	 *         same value as v, else returns 0.0.
	 */
	public Variable notEqualTo(Variable v) {
		// Check for if the two are not equal
		if (!value.equals(((StringVariable) v).value())) {
			// The string variables are not equal. Return true.
			return TRUE;
		} else {
			// The string variables are equal. Return false.
			return FALSE;
		}
	}

	/**
	 * This method checks to see if this StringVariable is lexicographically
	 * greater than a provided variable.
	 * 
	 * @param v
	 *            The Variable to compare to this StringVariable.
	 * @return The value 1.0 is returned if this StringVariable comes
	 *         lexicographically after v. Otherwise, 0.0 is returned.
	 */
	public Variable greaterThan(Variable v) {
		// Compare the two values lexicographically
		if (value.compareTo(((StringVariable) v).value()) > 0) {
			// This string comes after v. Return true.
			return TRUE;
		} else {
			// This string does not come after v. Return false.
			return FALSE;
		}
	}

	/**
	 * This method checks to see if this StringVariable is lexicographically
	 * greater than or equal a provided variable.
	 * 
	 * @param v
	 *            The Variable to compare to this StringVariable.
	 * @return The value 1.0 is returned if this StringVariable comes
	 *         lexicographically after or at the same place as v. Otherwise, 0.0
	 *         is returned.
	 */
	public Variable greaterEqual(Variable v) {
		// Compare the two values lexicographically
		if (value.compareTo(((StringVariable) v).value()) >= 0) {
			// This string comes after or at the same place as v. Return true.
			return TRUE;
		} else {
			// This string comes before v. Return false.
			return FALSE;
		}
	}

	/**
	 * This method checks to see if this StringVariable is lexicographically
	 * less than a provided variable.
	 * 
	 * @param v
	 *            The Variable to compare to this StringVariable.
	 * @return The value 1.0 is returned if this StringVariable comes
	 *         lexicographically before v. Otherwise, 0.0 is returned.
	 */
	public Variable lessThan(Variable v) {
		// Compare the two values lexicographically
		if (value.compareTo(((StringVariable) v).value()) < 0) {
			// This string comes before v. Return true.
			return TRUE;
		} else {
			// This string does not come before v. Return false.
			return FALSE;
		}
	}

	/**
	 * This method checks to see if this StringVariable is lexicographically
	 * less than or equal a provided variable.
	 * 
	 * @param v
	 *            The Variable to compare to this StringVariable.
	 * @return The value 1.0 is returned if this StringVariable comes
	 *         lexicographically before or at the same place as v. Otherwise,
	 *         0.0 is returned.
	 */
	public Variable lessEqual(Variable v) {
		// Compare the two values lexicographically
		if (value.compareTo(((StringVariable) v).value()) <= 0) {
			// This string comes before or at the same place as v. Return true.
			return TRUE;
		} else {
			// This string comes after v. Return false.
			return FALSE;
		}
	}

	/**
	 * Not supported on string variables.
	 * 
	 * @param v
	 *            The Variable to AND with this StringVariable.
	 * @return This StringVariable `AND` v.
	 */
	public Variable and(Variable v) {
		// Throw an exception
		throw new UnsupportedOperatorException(this, "&");
	}

	/**
	 * Not supported on string variables.
	 * 
	 * @param v
	 *            The Variable to OR with this StringVariable.
	 * @return This StringVariable `OR` v.
	 */
	public Variable or(Variable v) {
		// Throw an exception
		throw new UnsupportedOperatorException(this, "|");
	}

	/**
	 * Not supported on string variables.
	 * 
	 * @param v
	 *            The Variable to XOR with this StringVariable.
	 * @return This StringVariable `XOR` v.
	 */
	public Variable xor(Variable v) {
		// Throw an exception
		throw new UnsupportedOperatorException(this, "(+)");
	}

	/**
	 * Not supported on string variables.
	 * 
	 * @return The result of inverting this StringVariable.
	 */
	public Variable not() {
		// Throw an exception
		throw new UnsupportedOperatorException(this, "!");
	}

	/**
	 * The string subscript operator. A number returns the character at that
	 * index; a string checks whether it is contained in this string.
	 * 
	 * @param sub
	 *            The index of the value to be returned.
	 * @return This StringVariable at the index representing sub.
	 */
	public Variable subscript(Variable sub) {
		// A number returns a one-character string, and a negative index counts from the end:
		// "hello"[-1] gives "o". A string returns TRUE or FALSE for containment. Any other type
		// throws ClassCastException.
		if (sub instanceof NumberVariable) {
			// Get the number to subscript
			NumberVariable subTemp = (NumberVariable) sub;

			// Check if it is an int
			if (subTemp.value() != (int) subTemp.value()) {
				// Checked before the cast, which would otherwise truncate 1.5 silently to 1.
				throw new SyntaxException(
						"Subscript value must be an integer.");
			}

			// Return the value at the subscript as a StringVariable. The length is only
			// accepted as a slice end.
			int index = convertValue((int) subTemp.value());
			if (index == value.length()) {
				throw new SyntaxException("Subscript value out of range.");
			}
			return new StringVariable(value.charAt(index) + "");
		} else {
			// Get the string to search for
			StringVariable temp = (StringVariable) sub;

			// Check if this string contains the given string
			if (value.contains(temp.value())) {
				return TRUE;
			} else {
				return FALSE;
			}
		}
	}

	/**
	 * The string subscript operator. The first Variable represents the starting
	 * index, the second Variable represents the ending index.
	 * 
	 * @param sub1
	 *            The start index of the substring.
	 * @param sub2
	 *            The end index of the substring.
	 * @return The substring from sub1 to sub2 from this StringVariable.
	 */
	public Variable subscript(Variable sub1, Variable sub2) {
		// Check for the null conditions
		if (sub1 == null && sub2 == null) {
			// With both bounds omitted, the result is a separate variable holding the same text.
			return new StringVariable(value);
		} else if (sub1 == null) {
			// [:n] gives the prefix up to but excluding n: "hello"[:-1] gives "hell". [:s] gives
			// the last index of s, or -1 if s is absent.
			if (sub2 instanceof NumberVariable) {
				// Get the number to subscript
				NumberVariable temp = (NumberVariable) sub2;

				// Check if it is an int
				if (temp.value() != (int) temp.value()) {
					throw new SyntaxException(
							"Subscript value must be an integer.");
				}

				// Make sure that the value is within the right range
				int val = convertValue((int) temp.value());

				// Return the value at the subscript as a StringVariable
				return new StringVariable(value.substring(0, val));
			} else {
				/*
				 * Find the last index at which the given string occurs and
				 * return it.
				 */

				// Get the string to search for
				StringVariable temp = (StringVariable) sub2;

				// Return the last index of the string
				return new NumberVariable(value.lastIndexOf(temp.value()));
			}
		} else if (sub2 == null) {
			// [n:] gives the suffix from n: "hello"[1:] gives "ello". [s:] gives the first index
			// of s, or -1.
			if (sub1 instanceof NumberVariable) {
				// Get the number to subscript
				NumberVariable temp = (NumberVariable) sub1;

				// Check if it is an int
				if (temp.value() != (int) temp.value()) {
					throw new SyntaxException(
							"Subscript value must be an integer.");
				}

				// Make sure that the value is within the right range
				int val = convertValue((int) temp.value());

				// Return the value at the subscript as a StringVariable
				return new StringVariable(value.substring(val));
			} else {
				/*
				 * Find the first index at which the given string occurs and
				 * return it.
				 */

				// Get the string to search for
				StringVariable temp = (StringVariable) sub1;

				// Return the first index of the string
				return new NumberVariable(value.indexOf(temp.value()));

			}
		} else {
			// [n:m] is a substring. [n:s] searches backward from n for the last s. [s:n] searches
			// forward from n for the first s. [s:s] is rejected.
			if (sub1 instanceof NumberVariable) {
				// Get the number to subscript
				NumberVariable temp1 = (NumberVariable) sub1;

				// Check if it is an int
				if (temp1.value() != (int) temp1.value()) {
					throw new SyntaxException(
							"Subscript value must be an integer.");
				}

				// Make sure that the value is within the right range
				int val1 = convertValue((int) temp1.value());

				// Check the second one
				if (sub2 instanceof NumberVariable) {
					// Get the second number to subscript
					NumberVariable temp2 = (NumberVariable) sub2;

					// Check if it is an int
					if (temp2.value() != (int) temp2.value()) {
						throw new SyntaxException(
								"Subscript value must be an integer.");
					}

					// Make sure that the value is within the right range
					int val2 = convertValue((int) temp2.value());
					if (val1 > val2) {
						throw new SyntaxException("Subscript value out of range.");
					}

					// Return the value at the subscript as a StringVariable
					return new StringVariable(value.substring(val1, val2));
				} else {
					/*
					 * Find the last index, searching backward from val1, at
					 * which the given string occurs and return it.
					 */

					// Get the string to search for
					StringVariable temp2 = (StringVariable) sub2;

					// Return the last index of the string up to val1
					return new NumberVariable(value.lastIndexOf(
							temp2.value(), val1));
				}
			} else {
				// Check if the second value
				if (sub2 instanceof StringVariable) {
					// Can't tack on a third string
					throw new SyntaxException(
							"Subscript cannot take form str[str:str]");
				} else {
					/*
					 * Find the first index, starting from val2, at which the
					 * given string occurs and return it.
					 */

					// Get the string to search for
					StringVariable temp1 = (StringVariable) sub1;

					// Get the second number
					NumberVariable temp2 = (NumberVariable) sub2;

					// Check if it is an int
					if (temp2.value() != (int) temp2.value()) {
						throw new SyntaxException(
								"Subscript value must be an integer.");
					}

					// Make sure that the value is within the right range
					int val2 = convertValue((int) temp2.value());

					// Return the first index of the string from val2 on
					return new NumberVariable(
							value.indexOf(temp1.value(), val2));
				}
			}
		}
	}

	/**
	 * Converts a negative subscript to a positive one that is acceptable.
	 * 
	 * @param value
	 *            An integer search index.
	 * @return The converted integer.
	 */
	private int convertValue(int value) {
		// Accepts -length through length inclusive; length itself is allowed so it can serve as an
		// exclusive end bound. For "hello" (length 5): -5 maps to 0, -1 to 4, 5 stays 5, and 6 or
		// -6 throw.
		if (value < -this.value.length() || value > this.value.length()) {
			throw new SyntaxException("Subscript value out of range.");
		} else {
			// Create a value to return
			int retVal = value;

			// Adjust the value if it is less than 0
			if (value < 0) {
				retVal = this.value.length() + value;
			}

			return retVal;
		}
	}

	/**
	 * This method checks to see if a given variable is acceptable for
	 * operations that this StringVariable is involved in.
	 * 
	 * @param v
	 *            The Variable to test for correct form.
	 */
	public void check(Variable v) {
		// Only StringVariable operands pass. assign(Variable) relies on this before its cast.
		if (!(v instanceof StringVariable)) {
			throw new SyntaxException();
		}
	}

	/**
	 * This method returns the private value stored by the StringVariable as a
	 * primitive String.
	 * 
	 * @return This method returns the private, primitive String value.
	 */
	public String toString() {
		// Returns the raw text with no quotes.
		return value;
	}

	/**
	 * This method creates and returns a copy of this StringVariable.
	 * 
	 * @return A new StringVariable, the copy.
	 */
	public Variable copy() {
		// The copy is never constant, whatever this variable is.
		return new StringVariable(value);
	}
}
