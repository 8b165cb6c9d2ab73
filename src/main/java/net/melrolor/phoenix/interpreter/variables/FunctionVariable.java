package net.melrolor.phoenix.interpreter.variables;

import net.melrolor.phoenix.interpreter.exceptions.UnsupportedOperatorException;
import net.melrolor.phoenix.interpreter.functions.Function;

/**
 * This class holds information about user-defined functions
 */
public class FunctionVariable extends AbstractVariable {

	/**
	 * A function value supports no operator. Every operation throws UnsupportedOperatorException
	 * with the operator's symbol, and only getFunction, copy and toString return normally.
	 */
	private Function function;

	public FunctionVariable(Function function) {
		// The Function is kept by reference without a null check.
		this.function = function;
	}

	public Function getFunction(){
		return function;
	}

	@Override
	public void assign(Variable v) {
		// Assignment is refused too, so a function value can't be overwritten through assign.
		throw new UnsupportedOperatorException(this, "=");
	}

	/**
	 * Addition is not supported
	 * @throws UnsupportedOperatorException
	 */
	@Override
	public Variable add(Variable v) {
		throw new UnsupportedOperatorException(this, "+");
	}

	/**
	 * Subtraction is not supported
	 * @throws UnsupportedOperatorException
	 */
	@Override
	public Variable subtract(Variable v) {
		throw new UnsupportedOperatorException(this, "-");
	}

	/**
	 * Multiplication is not supported
	 * @throws UnsupportedOperatorException
	 */
	@Override
	public Variable multiply(Variable v) {
		throw new UnsupportedOperatorException(this, "*");
	}

	/**
	 * Division is not supported
	 * @throws UnsupportedOperatorException
	 */
	@Override
	public Variable divide(Variable v) {
		throw new UnsupportedOperatorException(this, "/");
	}

	/**
	 * Modulus is not supported
	 * @throws UnsupportedOperatorException
	 */
	@Override
	public Variable mod(Variable v) {
		throw new UnsupportedOperatorException(this, "%");
	}

	/**
	 * Exponent is not supported
	 * @throws UnsupportedOperatorException
	 */
	@Override
	public Variable exp(Variable v) {
		throw new UnsupportedOperatorException(this, "^");
	}

	/**
	 * Rounding is not supported
	 * @throws UnsupportedOperatorException
	 */
	@Override
	public Variable round(Variable v) {
		throw new UnsupportedOperatorException(this, "#");
	}

	/**
	 * Comparison is not supported
	 * @throws UnsupportedOperatorException
	 */
	@Override
	public Variable isEqualTo(Variable v) {
		throw new UnsupportedOperatorException(this, "==");
	}

	/**
	 * Comparison is not supported
	 * @throws UnsupportedOperatorException
	 */
	@Override
	public Variable notEqualTo(Variable v) {
		throw new UnsupportedOperatorException(this, "!=");
	}

	/**
	 * Comparison is not supported
	 * @throws UnsupportedOperatorException
	 */
	@Override
	public Variable greaterThan(Variable v) {
		throw new UnsupportedOperatorException(this, ">");
	}

	/**
	 * Comparison is not supported
	 * @throws UnsupportedOperatorException
	 */
	@Override
	public Variable lessThan(Variable v) {
		throw new UnsupportedOperatorException(this, "<");
	}

	/**
	 * Comparison is not supported
	 * @throws UnsupportedOperatorException
	 */
	@Override
	public Variable greaterEqual(Variable v) {
		throw new UnsupportedOperatorException(this, ">=");
	}

	/**
	 * Comparison is not supported
	 * @throws UnsupportedOperatorException
	 */
	@Override
	public Variable lessEqual(Variable v) {
		throw new UnsupportedOperatorException(this, "<=");
	}

	/**
	 * Boolean operator not supported
	 * @throws UnsupportedOperatorException
	 */
	@Override
	public Variable and(Variable v) {
		throw new UnsupportedOperatorException(this, "&");
	}

	/**
	 * Boolean operator not supported
	 * @throws UnsupportedOperatorException
	 */
	@Override
	public Variable or(Variable v) {
		throw new UnsupportedOperatorException(this, "|");
	}

	/**
	 * Boolean operator not supported
	 * @throws UnsupportedOperatorException
	 */
	@Override
	public Variable xor(Variable v) {
		// The symbol matches the one the xor operator node reports, (+).
		throw new UnsupportedOperatorException(this, "(+)");
	}

	/**
	 * Boolean operator not supported
	 * @throws UnsupportedOperatorException
	 */
	@Override
	public Variable not() {
		throw new UnsupportedOperatorException(this, "!");
	}

	/**
	 * Subscript operator not supported
	 * @throws UnsupportedOperatorException
	 */
	@Override
	public Variable subscript(Variable v){
		// The single index form and the two-value slice form both report the same [] symbol.
		throw new UnsupportedOperatorException(this, "[]");
	}

	/**
	 * Slice operator not supported
	 * @throws UnsupportedOperatorException
	 */
	@Override
	public Variable subscript(Variable v1, Variable v2){
		throw new UnsupportedOperatorException(this, "[]");
	}

	/**
	 * Copy function for storing variables
	 */
	@Override
	public Variable copy() {
		// The copy shares the same Function object, and only the wrapper is new. Its flags go back
		// to the defaults: not constant, literal, and not a function reference.
		return new FunctionVariable(function);
	}

	@Override
	public String toString(){
		// The text comes from the wrapped function. A null function throws NullPointerException
		// here.
		return function.toString();
	}
}
