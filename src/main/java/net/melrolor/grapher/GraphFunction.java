/*
 * Holds one expression's source text plus two flags: error, which GraphPanel resets on each paint,
 * and selected. toString builds the list label, such as "(E) y=sin(x" after a failed evaluation.
 */
package net.melrolor.grapher;

public class GraphFunction {
	private String functionCode = "";
	private boolean error = false;
	private boolean selected = false; // This function is selected?
	
	public void setFunctionCode(String functionCode) {
		this.functionCode = functionCode;
	}
	
	public String getFunctionCode() {
		return functionCode;
	}
	
	public void setError(boolean error) {
		this.error = error;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public boolean isSelected() {
		return this.selected;
	}

	public String toString() {
		return (error ? "(E) " : "") + "y=" + functionCode;
	}
}
