package net.melrolor.phoenix.interpreter;

import java.util.HashMap;
import java.util.LinkedList;

import net.melrolor.phoenix.interpreter.exceptions.PhoenixRuntimeException;
import net.melrolor.phoenix.interpreter.exceptions.SyntaxException;
import net.melrolor.phoenix.interpreter.functions.Function;
import net.melrolor.phoenix.interpreter.variables.NumberVariable;
import net.melrolor.phoenix.interpreter.variables.Variable;

/**
 * The <code>SwitchInterpreter</code> class runs switches and case / default
 * statements. It is based off the <code>Interpreter</code> class.
 *
 */
public class SwitchInterpreter extends Interpreter {
	
	private boolean fallThrough = false;
	private Variable switchVariable = null;
	
	/**
	 * Creates a swtich interpreter.
	 * @param file the phoenix program name.
	 * @param code the switch's code.
	 * @param startLine the line the code starts at.
	 * @param switchVariable the variable to switch.
	 * @param vat the variable table.
	 * @param fat the function table.
	 */
	public SwitchInterpreter(String file, String code, int startLine, Variable switchVariable, LinkedList<HashMap<String, Variable>> vat, LinkedList<HashMap<String, Function>> fat) {
		// The super constructor used here takes no start line, so startLine is added to line_diff.
		super(false, file, code, vat, fat);
		this.switchVariable = switchVariable;
		if(switchVariable.isLiteral())
			throw new SyntaxException("Cannot switch on a literal variable.");
		this.line_diff += startLine;
	}
	
	
	/**
     * Runs the switch's body, which may only hold case and default blocks.
     * Once a case matches, every following case block runs as well until
     * a break stops the switch.
     */
	@Override
    public final void doRun() {
    	String curr = "";
    	String trimmed = "";
    	try {
    		for(line = 0; line < run_code.length && !stop; line++) {
    			curr = removeComments(run_code[line]);
    			trimmed = curr.trim();
    			trimmed = removeWhitespace(trimmed);
    			if(trimmed.equals(""))
    				continue;
    			if(trimmed.startsWith("case ")) {
    				if(!trimmed.endsWith(":"))
    					throw new SyntaxException("Case statements must end with a colon.");
    				// Drops "case " (5 characters) and the trailing colon, so "case 3:" gives "3".
    				String strVal = trimmed.substring(5, trimmed.length() - 1);
    				Variable value = parsePhrase(strVal);
    				String block = getBlock(line);
    				// Once a case matches, fallThrough stays set, and later cases run without
    				// comparing until a break sets stop. The case value is parsed even when
    				// fall-through skips the comparison.
    				if(fallThrough || ((NumberVariable)value.isEqualTo(switchVariable)).value() == 1) {
    					runBlock(block);
    					this.fallThrough = true;
    				}
    				// For a block of n lines the index moves n-1 here, plus the loop's own step.
    				// An empty block adds nothing.
    				if(!block.trim().equals(""))
    					line += block.split("\\n").length - 1;
    			} else if(trimmed.replaceAll("\\s+", "").equals("default:")) {
    				// Default runs whether or not a case matched, and it does not set fallThrough.
    				String block = getBlock(line);
    				runBlock(block);
    				// Moves past the block the same way as for a case block.
    				if(!block.trim().equals(""))
    					line += block.split("\\n").length - 1;
    			} else {
    				throw new SyntaxException("Switch blocks can only contain case/default blocks.");
    			}
    		}
    	} catch (PhoenixRuntimeException e) {
    		dealWithError(e);
    	} catch (Exception e) {}
    }
	
	
	/**
	 * Runs the case or default block that starts after the current line, and passes a break or
	 * return raised in it on to this switch.
	 * @param block the block's code.
	 */
	private void runBlock(String block) {
		Interpreter interpreter = new Interpreter(false, this.file, block, line + line_diff + 1, this.vat, this.fat);
		interpreter.run();
		if(interpreter._break)
			dealWithBreak(interpreter.breakValue);
		if(interpreter._return)
			dealWithReturn(interpreter.retValue);
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void dealWithBreak(int value) {
		// As in loops, a break of depth n stops this switch and passes n-1 outward. A plain break
		// of 1 ends only the switch.
		this.breakValue = value - 1;
        this._break = false;
        this.stop = true;
        if(breakValue > 0)
        	this._break = true;
	}
	
}
