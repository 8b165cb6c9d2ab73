package net.melrolor.phoenix.interpreter.variables;

/* Class is an abstract class for any arbitrary variable.
 * All of these methods must be implemented for any variable class
 * Any unimplemented method calls should throw a exception
 */
public abstract class AbstractVariable implements Variable {

	// Is it a constant variable?
	boolean constant = false;
	// Is it a literal value?
	boolean literal = true;
	// Is it function Reference
	boolean functionReference = false;

	/**
	 * Subclasses override this. Only those that don't report "void".
	 */
	@Override
	public String getType() {
		return "void";
	}

	/**
	 * Equals method based off of the variable type
	 * @param v - variable to be compared.
	 * @return true if both variables have the same type
	 */
	public boolean equals(Variable v) {
		// Only type names are compared, so numbers 1 and 2 are equal here. This takes a Variable,
		// so it overloads Object.equals rather than overriding it.
		return this.getType().equals(v.getType());
	}

	public void setConstant(boolean constant){
		this.constant = constant;
	}

	/**
	 * A new variable starts as a literal. The flag must be cleared before increment or decrement
	 * will accept it.
	 */
	public void setLiteral(boolean literal){
		this.literal = literal;
	}

	public void setFunctionReference(boolean functionReference){
		this.functionReference = functionReference;
	}

	public boolean isConstant(){
		return constant;
	}

	@Override
	public boolean isLiteral(){
		return literal;
	}

	public boolean isFunctionReference() {
		return functionReference;
	}
}
