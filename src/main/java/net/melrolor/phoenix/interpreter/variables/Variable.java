package net.melrolor.phoenix.interpreter.variables;

/**
 * Variable is an interface that provides required operations for all variables.
 */
public interface Variable {
	
	// Methods that must be contained in all Variables
	
	// Variable Assignment
	public void assign(Variable v);
	
	
	// Operations
	public Variable add(Variable v);
	/**
	 * Operations return a result Variable; StringVariable leaves the receiver unchanged.
	 */
	public Variable subtract(Variable v);
	public Variable multiply(Variable v);
	public Variable divide(Variable v);
	public Variable mod(Variable v);
	public Variable exp(Variable v);
	public Variable round(Variable v);
	
	
	// Equalities
	public Variable isEqualTo(Variable v);
	/**
	 * Comparisons return a Variable rather than a boolean; StringVariable returns NumberVariable
	 * TRUE or FALSE.
	 */
	public Variable notEqualTo(Variable v);
	public Variable greaterThan(Variable v);
	public Variable lessThan(Variable v);
	public Variable greaterEqual(Variable v);
	public Variable lessEqual(Variable v);
	
	
	// Boolean Operations
	public Variable and(Variable v);
	public Variable or(Variable v);
	public Variable xor(Variable v);
	public Variable not();
	
	
	// Array
	public Variable subscript(Variable sub);
	/**
	 * Either bound may be null to mean an omitted bound, as in s[:n] or s[n:].
	 */
	public Variable subscript(Variable sub1, Variable sub2);
	
	
	// Variable Attributes
	public void setLiteral(boolean literal);
	public boolean isLiteral();
	public void setConstant(boolean constant);
	public boolean isConstant();
	public void setFunctionReference(boolean functionReference);
	public boolean isFunctionReference();
	public String getType();
	
	
	// Utility
	public Variable copy();
}
