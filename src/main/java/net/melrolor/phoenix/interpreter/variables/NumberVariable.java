package net.melrolor.phoenix.interpreter.variables;

import net.melrolor.phoenix.interpreter.exceptions.SyntaxException;
import net.melrolor.phoenix.interpreter.exceptions.UnsupportedOperatorException;

public class NumberVariable extends AbstractVariable {

	/**
	 * Comparisons return copies of these shared values, so a result that is later assigned to
	 * can't change the shared TRUE or FALSE.
	 */
	private final NumberVariable TRUE = Constants.TRUE;
	private final NumberVariable FALSE = Constants.FALSE;

	// Value stored in the variable
	private double value;

	// Default initialization
	public NumberVariable() {
		value = 0.0;
	}
	
	// These constructors create a variable that is not a constant.
	public NumberVariable(double value) {
		this(value, false);
	}

	public NumberVariable(Variable value) {
		this(value, false);
	}

	// Creates a variable that may be marked as a constant.
	public NumberVariable(double value, boolean constant) {
		// constant is set after assign, because assign refuses to write once constant is true.
		assign(value);
		this.constant = constant;
	}

	// Creates a variable that may be marked as a constant.
	public NumberVariable(Variable value, boolean constant) {
		// check throws SyntaxException unless value is a NumberVariable.
		assign(value);
		this.constant = constant;
	}

	public void assign(double value) {
		if (!constant) {
			this.value = value;
		} else {
			throw new SyntaxException("Cannot assign to a constant.");
		}
	}

	/* Assign method for raw number variable  */
	@Override
	public void assign(Variable v) {
		check(v);
		if (!constant) {
			value = ((NumberVariable) v).value();
		} else {
			throw new SyntaxException("Cannot assign to a constant.");
		}
	}

	public double value() {
		return value;
	}

	@Override
	public String getType() {
		return "num";
	}

	/* Adds numbers, or concatenates the number with a string variable */
	@Override
	public Variable add(Variable v) {
		// A string operand is concatenated as text, and any other operand is refused. Whole
		// numbers drop the decimal point: 3 + "a" gives "3a", and 2.5 + "a" gives "2.5a".
		if(v instanceof NumberVariable){
			return new NumberVariable(value + ((NumberVariable) v).value());
		}
		else if(!(v instanceof StringVariable)){
			throw new UnsupportedOperatorException(v, "+");
		}
		else{
			// The int cast truncates, so this holds only for whole values within int range.
			if(value == ((int) value))
				return new StringVariable((int)value + ((StringVariable) v).value());
			else
				return new StringVariable(value + ((StringVariable) v).value());
		}
	}

	/* Subtracts 1 value from the other */
	@Override
	public Variable subtract(Variable v) {
		check(v);
		return new NumberVariable(value - ((NumberVariable) v).value());
	}

	/* Multiplies two values */
	@Override
	public Variable multiply(Variable v) {
		// A non-number operand gets v.multiply(this), so that type defines the product.
		if(v instanceof NumberVariable)
			return new NumberVariable(value * ((NumberVariable) v).value());
		else 
			return v.multiply(this);
	}

	/* Divides one value by the other */
	@Override
	public Variable divide(Variable v) {
		check(v);
		return new NumberVariable(value / ((NumberVariable) v).value());
	}

	/* Mods one value by the other */
	@Override
	public Variable mod(Variable v) {
		check(v);
		return new NumberVariable(value % ((NumberVariable) v).value());
	}

	/* Takes one value to the power of another */
	@Override
	public Variable exp(Variable v) {
		check(v);
		return new NumberVariable(Math.pow(value, ((NumberVariable) v).value()));
	}

	/* Returns the first variable rounded to the second variable */
	@Override
	public Variable round(Variable v){
		check(v);
		double value2 = ((NumberVariable) v).value();
		// The remainder is taken as positive, so negative values also go to the nearest step,
		// and exactly half rounds up. 7.5 # 5 gives 10 and -8 # 5 gives -10.
		double remainder = value % value2;
		if(remainder < 0)
			remainder += value2;
		// Round down
		if(remainder < value2 / 2){
			return new NumberVariable(value - (remainder));
		}
		// Round up
		else{
			return new NumberVariable(value - (remainder) + value2);
		}
	}

	/* Checks if values are equivalent */
	@Override
	public Variable isEqualTo(Variable v) {
		check(v);
		return value == ((NumberVariable) v).value() ? TRUE.copy() : FALSE.copy();
	}

	/* Checks if values are not equivalent */
	@Override
	public Variable notEqualTo(Variable v) {
		check(v);
		return value != ((NumberVariable) v).value() ? TRUE.copy() : FALSE.copy();
	}

	/* Checks if the first is greater than second */
	@Override
	public Variable greaterThan(Variable v) {
		check(v);
		return value > ((NumberVariable) v).value() ? TRUE.copy() : FALSE.copy();
	}

	/* Checks if the first is greater than or equal to second */
	@Override
	public Variable greaterEqual(Variable v) {
		check(v);
		return value >= ((NumberVariable) v).value() ? TRUE.copy() : FALSE.copy();
	}

	/* Checks if the first is less than second */
	@Override
	public Variable lessThan(Variable v) {
		check(v);
		return value < ((NumberVariable) v).value() ? TRUE.copy() : FALSE.copy();
	}

	/* Checks if the first is less than or equal to second */
	@Override
	public Variable lessEqual(Variable v) {
		check(v);
		return value <= ((NumberVariable) v).value() ? TRUE.copy() : FALSE.copy();
	}

	/* Checks if both variable values are true */
	@Override
	public Variable and(Variable v) {
		check(v);
		// Any non-zero value counts as true.
		return value != 0.0 && ((NumberVariable) v).value() != 0.0 ? TRUE.copy() : FALSE.copy();
	}

	/* Checks if either variable is true */
	@Override
	public Variable or(Variable v) {
		check(v);
		return value == 0.0 && ((NumberVariable) v).value() == 0.0 ? FALSE.copy() : TRUE.copy();
	}

	/* Checks if either variable but not both are true */
	@Override
	public Variable xor(Variable v) {
		check(v);
		double value2 = ((NumberVariable) v).value();
		// The result is true when exactly one side is zero: 2 (+) 0 gives 1, and 2 (+) 3 gives 0.
		return (value == 0.0 && value2 != 0.0)
				|| (value != 0.0 && value2 == 0.0) ? TRUE.copy() : FALSE.copy();
	}

	/* Returns the negation of the current variable */
	@Override
	public Variable not() {
		return value == 0.0 ? TRUE.copy() : FALSE.copy();
	}

	/**
	 * Subscripting operation not supported 
	 * @throws UnsupportedOperatorException
	 */
	@Override
	public Variable subscript(Variable v) {
		throw new UnsupportedOperatorException(this, "[]");
	}

	/**
	 * Slicing operation not supported 
	 * @throws UnsupportedOperatorException
	 */
	@Override
	public Variable subscript(Variable v1, Variable v2) {
		throw new UnsupportedOperatorException(this, "[]");
	}

	/* Check if variable is a valid number variable for the operation using this */
	public void check(Variable v) {
		if (!(v instanceof NumberVariable)) {
			// The exception carries no message.
			throw new SyntaxException();
		}
	}

	@Override
	public String toString() {
		// Whole values print without a fraction, so 4.0 prints as 4 and 4.5 prints as 4.5.
		if(value == ((int) value))
			return String.valueOf((int) value);
		else
			return String.valueOf(value);
	}

	@Override
	public Variable copy() {
		// Only the value is kept. The copy is not constant and counts as a literal by default.
		return new NumberVariable(value);
	}
}
