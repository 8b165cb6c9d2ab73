package net.melrolor.phoenix.interpreter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeSet;
import java.util.regex.Pattern;

import net.melrolor.phoenix.interpreter.exceptions.IllegalIdentifierException;
import net.melrolor.phoenix.interpreter.exceptions.PhoenixRuntimeException;
import net.melrolor.phoenix.interpreter.exceptions.SyntaxException;
import net.melrolor.phoenix.interpreter.functions.Function;
import net.melrolor.phoenix.interpreter.functions.NativeFunction;
import net.melrolor.phoenix.interpreter.parser.Parser;
import net.melrolor.phoenix.interpreter.variables.FunctionVariable;
import net.melrolor.phoenix.interpreter.variables.NumberVariable;
import net.melrolor.phoenix.interpreter.variables.StringVariable;
import net.melrolor.phoenix.interpreter.variables.Variable;

import sun.audio.AudioPlayer;
import sun.audio.AudioStream;

/**
 * The interpreter object interprets code
 * 
 */

public class Interpreter {

	protected String file;
	private boolean topLevel;
	protected boolean retTypeSet = false;
	protected Variable retType = null, retValue = null;
	protected boolean printValues = false;
	/**
	 * Number of enclosing loops or cases a break leaves. The parent reads it after this scope
	 * stops.
	 */
	protected int breakValue = 0;
	protected boolean _break = false, _continue = false, _return = false,
			stop = false;
	protected int line = 0; // The index of the current line of code
	/**
	 * Offset added to line indices when reporting errors, so a nested block reports lines of the
	 * whole file.
	 */
	protected int line_diff = 0;
	protected String code; // The code to run or interpret
	protected String[] run_code;
	/**
	 * Variable tables, innermost scope first. The list object is shared with enclosing
	 * interpreters.
	 */
	protected LinkedList<HashMap<String, Variable>> vat;
	/**
	 * Function tables, innermost scope first. The list object is shared in the same way as vat.
	 */
	protected LinkedList<HashMap<String, Function>> fat;

	public HashSet<String> keywordList = new HashSet<String>();
	private Pattern identPattern = Pattern.compile("[\\p{Alnum}_]+");
	/**
	 * Matches a double quote that is not escaped by a backslash, one that opens or closes a string.
	 */
	private static final String UNESCAPED_QUOTE = "(?<!\\\\)\"";

	/**
	 * Prepares phoenix for use, used if the script is the Interpreter's first
	 * scope
	 */
	public Interpreter() {
		topLevel = true;
		initNewTables();
		initKeywordList();
	}

	/**
	 * Instantiates the Interpreter object, which interprets the code given to
	 * it by the parens
	 * 
	 * @param topLevel - true if this is the top level (first scope) false
	 *            otherwise
	 * @param file - the file to report when errors occur
	 * @param code - the code to interpret
	 * @param LinkedList<HashMap<String,Variable>> vat - the variable table for
	 *            the scope the interpreter is in, if any
	 * @param LinkedList<HashMap<String,Function>> fat - the function table for
	 *            the scole the interpreter is in, if any
	 */
	public Interpreter(boolean topLevel, String file, String code,
			LinkedList<HashMap<String, Variable>> vat,
			LinkedList<HashMap<String, Function>> fat) {
		this(topLevel, file, code, 0, vat, fat);
	}


	/**
	 * Instantiates the Interpreter object, which interprets the code given to
	 * it by the parens
	 * 
	 * @param topLevel - true if this is the top level (first scope) false
	 *            otherwise
	 * @param file - the file to report when errors occur
	 * @param code - the code to interpret
	 * @param line - the line number to be added to printed error line numbers
	 * @param LinkedList<HashMap<String,Variable>> vat - the variable table for
	 *            the scope the interpreter is in, if any
	 * @param LinkedList<HashMap<String,Function>> fat - the function table for
	 *            the scole the interpreter is in, if any
	 */
	public Interpreter(boolean topLevel, String file, String code, int line,
			LinkedList<HashMap<String, Variable>> vat,
			LinkedList<HashMap<String, Function>> fat) {
		this.topLevel = topLevel;
		this.file = file;
		this.code = code;
		// Block bodies are handled by child interpreters, each working on its own slice of lines.
		run_code = this.code.split("\\n");
		line_diff = line;
		this.vat = vat;
		this.fat = fat;
		initNewTables();
		initKeywordList();
	}

	/**
	 * Initializes keywordList which is a list of all keywords the language uses
	 */
	private final void initKeywordList() {
		keywordList.add("all");
		keywordList.add("break");
		keywordList.add("case");
		keywordList.add("const");
		keywordList.add("catch");
		keywordList.add("continue");
		keywordList.add("default");
		keywordList.add("delete");
		keywordList.add("do");
		keywordList.add("else");
		keywordList.add("for");
		keywordList.add("function");
		keywordList.add("global");
		keywordList.add("if");
		keywordList.add("local");
		keywordList.add("native");
		keywordList.add("num");
		keywordList.add("return");
		keywordList.add("str");
		keywordList.add("switch");
		keywordList.add("throw");
		keywordList.add("try");
		keywordList.add("void");
		keywordList.add("while");
	}

	/**
	 * Prepares the Interpreter object for new scopes
	 */
	protected final void initNewTables() {
		HashMap<String, Variable> curr_vat = new HashMap<String, Variable>();
		HashMap<String, Function> curr_fat = new HashMap<String, Function>();

		if (vat == null) {
			vat = new LinkedList<HashMap<String, Variable>>();
		}
		if (fat == null) {
			fat = new LinkedList<HashMap<String, Function>>();
		}

		// Each scope pushes a fresh map at the front of a list shared with its parent. Lookups
		// walk front to back, so the innermost scope wins, and getLast is always the outermost
		// (global) map.
		vat.addFirst(curr_vat);
		fat.addFirst(curr_fat);
	}

	/**
	 * Will start running the code, or interpreting the code
	 */
	public void run() {
		try {
			doRun();
		} finally {
			// remove() drops the first element, which undoes the addFirst from initNewTables.
			// Without it, the parent's shared lists would keep this scope's names, also when an
			// error leaves this scope.
			vat.remove();
			fat.remove();
		}
	}

	/**
	 * Does the actual code running. Run() should be used instead of this.
	 */
	protected void doRun() {
		String curr = "", trimmed = "";
		line = 0;

		try {
			// Each handler returns the index of the last line it consumed, and the line++ at the
			// bottom moves past it. stop is set by break, continue and return so this scope ends
			// early and the parent can read the flags.
			while (line < run_code.length && !stop) {
				curr = removeComments(run_code[line]); // Set the current line
				// and
				// remove any
				// comments it
				// has
				trimmed = curr.trim(); // Trim will remove excess whitespace at
				// beginning and end of line
				trimmed = removeWhitespace(trimmed);

				if (!trimmed.equals("")) { // Skip call if the line is blank
					if (trimmed.startsWith("function ") // If the line contains
							// a function
							|| trimmed.startsWith("global function ")
							|| trimmed.startsWith("native function ")
							|| trimmed.startsWith("global native function ")
							|| trimmed.startsWith("native global function ")
							|| trimmed.startsWith("local function ")
							|| trimmed.startsWith("local native function ")
							|| trimmed.startsWith("native local function ")) {
						// makeFunction returns the split length of the block, which is always body
						// lines + 1. For a header on index 4 with body lines 5 to 7, it returns 4,
						// so line becomes 7 and the line++ below moves to 8.
						line += makeFunction(trimmed, getBlock(line), null) - 1;
					} else if (trimmed.startsWith("const global num ")
							|| trimmed.startsWith("const global str ")
							|| trimmed.startsWith("global const num ")
							|| trimmed.startsWith("global const str ")
							|| trimmed.startsWith("const local num ")
							|| trimmed.startsWith("const local str ")
							|| trimmed.startsWith("local const num ")
							|| trimmed.startsWith("local const str ")
							|| trimmed.startsWith("local num ")
							|| trimmed.startsWith("local str ")
							|| trimmed.startsWith("const num ")
							|| trimmed.startsWith("const str ")
							|| trimmed.startsWith("global num ")
							|| trimmed.startsWith("global str ")
							|| trimmed.startsWith("num ")
							|| trimmed.startsWith("str ")) { // If the line
						// contains a variable declaration
						makeVariable(trimmed);
					} else if (trimmed.equals("break") // If the line contains a
							// break
							|| trimmed.startsWith("break ")) {
						_break(trimmed);
					} else if (trimmed.matches("case\\s*:")) {
						throw new SyntaxException(
								"Case statements can only be inside switch blocks.");
					} else if (trimmed.matches("catch\\s*:")) {
						throw new SyntaxException(
								"Catch blocks must follow try blocks.");
					} else if (trimmed.equals("continue")) {
						line = _continue(line);
					} else if (trimmed.startsWith("delete ")) {
						String identifier = trimmed.substring(7);
						if (!delete(identifier)) {
							throw new SyntaxException(
									"No such variable or function.");
						}
					} else if (trimmed.matches("do\\s*:")) {
						line = _do(trimmed, line);
					} else if (trimmed.startsWith("for ")) {
						line = _for(trimmed, line);
					} else if (trimmed.startsWith("if ")) {
						line = _if(trimmed, line);
					} else if (trimmed.equals("return")
							|| trimmed.startsWith("return ")) {
						line = _return(trimmed, line);
					} else if (trimmed.startsWith("switch ")) {
						line = _switch(trimmed, line);
					} else if (trimmed.startsWith("throw ")) {
						_throw(trimmed);
					} else if (trimmed.matches("try\\s*:")) {
						line = _try(line);
					} else if (trimmed.startsWith("while ")) {
						line = _while(trimmed, line);
					} else if (trimmed.equals("<bug>")) {
						throw new Exception("Example bug");
					} else {
						/*
						 * If the line gets to here then the line must contain
						 * an expression to be parsed.
						 */
						Variable v = parsePhrase(trimmed); // Catches bad
						// expressions, and
						// throws more
						// descriptive
						// exceptions
						if (v != null && printValues) {
							if (v instanceof StringVariable) {
								InterpreterData.printlnOut("  = \""
										+ v.toString() + "\"");
							} else {
								InterpreterData.printlnOut("  = "
										+ v.toString());
							}
						}
					}
				}
				line++;
			}
		} catch (PhoenixRuntimeException e) {
			dealWithError(e);
		} catch (Exception e) {
			InterpreterData
					.printlnErr("An internal error occurred. Please report the incident to:\n"
							+ "<support@interpreter.example>. In the email please\n"
							+ "attach the code being run and the complete output of the code\n"
							+ "including the following stack trace: \n");
			e.printStackTrace(InterpreterData.ERR);
			InterpreterData.printlnErr("\nThank you for helping to fix this bug!");
			// Any exception other than a PhoenixRuntimeException ends the whole process here, with
			// exit status 1.
			System.exit(1);
		}
	}

	/**
	 * Takes in a runtime exception, and deals with it as necessary
	 * 
	 * @param e
	 */
	protected void dealWithError(PhoenixRuntimeException e) {
		InterpreterData.ERROR = e;
		// line is a 0-based index within this block. Adding 1 and the block's offset gives the
		// 1-based file line.
		int tempLine = line + 1 + line_diff;
		// If an inner scope already recorded a line, keep it so the message points at the
		// innermost failing line.
		if (!e.isLastLineSet()) {
			e.setLastLine(tempLine);
			e.setLastLineSet(true);
		} else {
			tempLine = e.getLastLine();
		}
		String fileInfo = " (File:" + file + ", Line:" + tempLine + ")";
		if (this instanceof Function) {
			InterpreterData.ERROR_TRACE.add("... in function "
					+ ((Function) this).getName() + fileInfo);
			if (!InterpreterData.ERROR_TRACE_STARTED) {
				InterpreterData.ERROR_TRACE_STARTED = true;
			}
			// Cleared before rethrowing so the caller's scope records the line of the call in its
			// own trace entry.
			e.setLastLineSet(false);
			throw e;
		} else if (topLevel) {
			InterpreterData.ERROR_TRACE.add("... in main scope" + fileInfo);
			e.printErrorMessage();
			if (e.getErrorType().equals("Nincompoop error")) {
				// If the user attempts to break all windows
				try {
					Thread.sleep(1000);
				} catch (Exception ex) {
				}
			}
		} else {
			// Nested blocks rethrow unchanged with the line still set, and the enclosing function
			// or main scope reports it.
			throw e;
		}
	}

	/**
	 * Returns true if retValue and retType matches and false otherwise
	 * 
	 * @return - true or false
	 */
	protected boolean retValueMatches() {
		// A void function (null retType) may only return nothing, and a bare return (null value)
		// always matches.
		if ((retType == null && retValue != null)
				|| (retValue != null && !retType.getType().equals(
						retValue.getType()))) {
			return false;
		}
		return true;
	}

	/**
	 * Adds f to the hash map hm
	 * 
	 * @param f - the function to add
	 * @param hm - the hash map (function table) to add to
	 */
	public final void putFunction(Function f, HashMap<String, Function> hm) {
		// isValidIdentifier also rejects names already visible in any scope, so a function cannot
		// be redefined or shadowed.
		if (isValidIdentifier(f.getName())) {
			hm.put(f.getName(), f);

		} else {
			throw new IllegalIdentifierException(f.getName());
		}
	}

	/**
	 * Removes the comments in the string passed to it and returns the result.
	 * 
	 * @param line - String that has comments in it
	 * @return - the string without comments
	 */
	public final static String removeComments(String line) {
		String temp = line;
		// First remove any single line comments, from the first "//" that is outside a string
		// to the end of the line.
		int index = line.indexOf("//");
		while (index != -1 && line.substring(0, index).split(UNESCAPED_QUOTE, -1).length % 2 == 0) {
			index = line.indexOf("//", index + 1);
		}
		if (index != -1) {
			temp = temp.substring(0, index);
		}
		// Next remove any multi line comments, each up to its own closing mark
		temp = temp.replaceAll("/\\*.+?\\*/", "");
		return temp;
	}

	/**
	 * Parses the phrase into a Phoenix expression or value
	 * 
	 * @param phrase - the phrase to parse
	 * @return a variable object representing the parsed value, or expression if
	 *         it is valid. Expression will be parsed during creation of the
	 *         variable object
	 */
	public final Variable parsePhrase(String phrase) {
		try {
			return Parser.parse(phrase, this);
		} catch (Exception e) {
			// Failures inside the parser that are not Phoenix errors are reported as a syntax
			// error. Phoenix errors are passed on as a new exception built from the original.
			if (!(e instanceof PhoenixRuntimeException)) {
				throw new SyntaxException("Could not parse expression.");
			} else {
				throw new PhoenixRuntimeException((PhoenixRuntimeException) e);
			}
		}
	}

	/*
	 * HELPER METHODS FOR METHODS WHICH SHOULDN'T BE USED BY SUBCLASSES
	 * INTENDING TO ADD FUNCTIVITY
	 */

	/**
	 * Performs the break keyword in Phoenix
	 * 
	 * @param code - The code to find what the user wants to do with the break
	 */
	private void _break(String code) {
		if (code.equals("break all windows")) {
			try {
				InputStream in = this.getClass().getResourceAsStream(
						"glass_break.wav");
				// create an audiostream from the inputstream
				AudioStream as = new AudioStream(in);
				// play the audio clip with the audioplayer class
				AudioPlayer.player.start(as);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			throw new PhoenixRuntimeException() {
				private static final long serialVersionUID = 1L;

				@Override
				public String getErrorType() {
					return "Nincompoop error";
				}

				@Override
				public String getBriefMessage() {
					return "Great, now look what you've done!";
				}
			};
		}
		Variable var;
		// "break all" leaves as many levels as InterpreterData.LOOPS holds.
		if (code.equals("break all")) {
			var = new NumberVariable(InterpreterData.LOOPS);
		} else if (code.equals("break")) {
			var = new NumberVariable(1.0);
		} else {
			// substring(6) drops "break ".
			var = parsePhrase(code.substring(6));
		}
		if (var == null) {
			throw new SyntaxException(
					"Must include a number after a break statement");
		}
		if (var instanceof StringVariable) {
			throw new SyntaxException(
					"Variable following break must be number");
		}
		// Truncates toward zero, so 2.7 breaks two levels, and 0.5 becomes 0 and is rejected by
		// dealWithBreak.
		int value = (int) ((NumberVariable) var).value();
		dealWithBreak(value);
	}

	/**
	 * Performs the continue keyword in Phoenix
	 * 
	 * @param line - the current line number
	 */
	private int _continue(int line) {
		return dealWithContinue(line);
	}

	/**
	 * Performs the do while loop in Phoenix
	 * 
	 * @param code - the do while code to be parsed
	 * @param line - the current line number
	 */
	private int _do(String code, int line) {
		String block = getBlock(line);
		// Index of the last body line. The line right after it must hold the closing while.
		int endLine = line + block.split("\\n").length - 1;
		// A do block that ends the file has no closing while line.
		String end = endLine + 1 < run_code.length ? removeComments(run_code[endLine + 1]).trim() : "";
		end = removeWhitespace(end);
		if (!end.startsWith("while ")) {
			throw new SyntaxException(
					"Do block must end with a while statement.");
		}
		String whileStatement = end.substring(6);
		if (whileStatement.matches("\\s*")) {
			throw new SyntaxException("The while statement cannot be empty.");
		}
		DoWhileInterpreter interpreter = new DoWhileInterpreter(file, block,
				line + line_diff + 1, whileStatement, vat, fat);
		interpreter.run();
		if (interpreter._break) {
			dealWithBreak(interpreter.breakValue);
		}
		if (interpreter._continue) {
			return dealWithContinue(line);
		}
		if (interpreter._return) {
			dealWithReturn(interpreter.retValue);
		}
		// The closing while line is consumed as well.
		line = endLine + 1;
		return line;
	}

	/**
	 * Performs the for loops in Phoenix
	 * 
	 * @param code - The for loop code to be parsed
	 * @param line - the current line number
	 */
	private int _for(String code, int line) {
		if (!code.endsWith(":")) {
			throw new SyntaxException("For statement must end with a colon.");
		}
		String block = getBlock(line);
		// Drops "for " and the trailing colon.
		String statement = code.substring(4, code.length() - 1);
		ForInterpreter interpreter = new ForInterpreter(file, block, line
				+ line_diff + 1, statement, vat, fat);
		interpreter.run();
		if (interpreter._break) {
			dealWithBreak(interpreter.breakValue);
		}
		if (interpreter._continue) {
			return dealWithContinue(line);
		}
		if (interpreter._return) {
			dealWithReturn(interpreter.retValue);
		}
		line += block.split("\\n").length - 1;
		return line;
	}

	/**
	 * Performs the if statements in Phoenix
	 * 
	 * @param code - The if code to be parsed
	 * @param line - the current line number
	 */
	private int _if(String code, int line) {
		if (!code.endsWith(":")) {
			throw new SyntaxException("If statement must end with a colon.");
		}
		String statement = code.substring(3, code.length() - 1);
		ArrayList<Condition> conditions = new ArrayList<Condition>();
		int currLine = line;
		boolean done = false;
		while (true) {
			if (statement.matches("\\s*")) {
				throw new SyntaxException(
						"The if/else statement cannot be empty.");
			}
			String block = getBlock(currLine);
			Condition c = new Condition(statement, block, currLine + line_diff
					+ 1);
			conditions.add(c);
			// Moves from the header to the line after its body. A header on 3 with body lines 4
			// and 5 gives 6.
			currLine += block.split("\n").length;
			// done is set by a plain else, which must be the last branch of the chain.
			if (done || currLine == run_code.length) {
				break;
			}
			String next = removeComments(run_code[currLine]).trim();
			next = removeWhitespace(next);
			if (next.startsWith("else if ")) {
				if (!next.endsWith(":")) {
					throw new SyntaxException(
							"Else if statement must end with a colon.");
				}
				statement = next.substring(8, next.length() - 1);
			} else if (next.matches("else.*:")) {
				statement = "1";
				done = true;
			} else {
				break;
			}
		}
		IfInterpreter interpreter = new IfInterpreter(file, conditions, this,
				vat, fat);
		interpreter.run();
		if (interpreter._break) {
			dealWithBreak(interpreter.breakValue);
		}
		if (interpreter._continue) {
			return dealWithContinue(line);
		}
		if (interpreter._return) {
			dealWithReturn(interpreter.retValue);
		}
		// Points at the last line of the final branch's body.
		line = currLine - 1;
		return line;
	}

	/**
	 * Performs the return statement in Phoenix
	 * 
	 * @param code - the code to be parsed including the return statement
	 * @param line - the current line number
	 */
	private int _return(String code, int line) {
		// Exactly "return", with no value.
		if (code.length() == 6) {
			retValue = null;
		} else {
			retValue = parsePhrase(code.substring(6));
		}
		dealWithReturn(retValue);
		return line;
	}

	/**
	 * Performs the switch statments in Phoenix
	 * 
	 * @param code - the switch code to be parsed
	 * @param line - the current line number
	 */
	private int _switch(String code, int line) {
		if (!code.endsWith(":")) {
			throw new SyntaxException("Switch statement must end with a colon.");
		}
		// Drops "switch " and the trailing colon.
		Variable switchVariable = parsePhrase(code.substring(7,
				code.length() - 1));
		String block = getBlock(line);
		SwitchInterpreter interpreter = new SwitchInterpreter(file, block, line
				+ line_diff + 1, switchVariable, vat, fat);
		interpreter.run();
		if (interpreter._break) {
			dealWithBreak(interpreter.breakValue);
		}
		if (interpreter._continue) {
			return dealWithContinue(line);
		}
		if (interpreter._return) {
			dealWithReturn(interpreter.retValue);
		}
		line += block.split("\\n").length - 1;
		return line;
	}

	/**
	 * Performs the throw statement in Phoenix
	 * 
	 * @param code - the code to be parsed including the throw statement
	 */
	private void _throw(String code) {
		// Drops "throw ".
		Variable errorMessage = parsePhrase(code.substring(6));
		if (!(errorMessage instanceof StringVariable)) {
			throw new SyntaxException("Throw statement must include a string.");
		}
		throw new PhoenixRuntimeException("Error",
				((StringVariable) errorMessage).value());
	}

	/**
	 * Performs the try/catch blocks in Phoenix
	 * 
	 * @param line - the current line number
	 */
	private int _try(int line) {
		String tryBlock = getBlock(line);
		// The line right after the try body must open the catch block.
		int catchLine = line + tryBlock.split("\n").length;
		String catchStatement = catchLine < run_code.length ? removeComments(run_code[catchLine]).trim() : "";
		catchStatement = removeWhitespace(catchStatement);
		if (!catchStatement.matches("catch\\s*:")) {
			throw new SyntaxException(
					"Try block must be followed by a catch block.");
		}
		String catchBlock = getBlock(catchLine);
		// The catch interpreter is built first and handed to the try interpreter, which is given
		// the job of running it.
		CatchInterpreter catchInterpreter = new CatchInterpreter(file,
				catchBlock, catchLine + line_diff + 1, vat, fat);
		TryInterpreter tryInterpreter = new TryInterpreter(file, tryBlock, line
				+ line_diff + 1, vat, fat, catchInterpreter);
		tryInterpreter.run();
		if (tryInterpreter._break) {
			dealWithBreak(tryInterpreter.breakValue);
		}
		if (tryInterpreter._continue) {
			return dealWithContinue(line);
		}
		if (tryInterpreter._return) {
			dealWithReturn(tryInterpreter.retValue);
		}
		int endLine = catchLine + catchBlock.split("\n").length - 1;
		// Last line of the catch body, so execution continues after the whole try/catch.
		return endLine;
	}

	/**
	 * Performs the while loops in Phoenix
	 * 
	 * @param trimmed - the while loop code to be parsed
	 * @param line - the current line number
	 */
	private int _while(String trimmed, int line) {
		if (!trimmed.endsWith(":")) {
			throw new SyntaxException("While statement must end with a colon.");
		}
		String block = getBlock(line);
		// Drops "while " and the trailing colon.
		String statement = trimmed.substring(6, trimmed.length() - 1);
		if (statement.matches("\\s*")) {
			throw new SyntaxException("The while statement cannot be empty.");
		}
		WhileInterpreter interpreter = new WhileInterpreter(file, block, line
				+ line_diff + 1, statement, vat, fat);
		interpreter.run();
		if (interpreter._break) {
			dealWithBreak(interpreter.breakValue);
		}
		if (interpreter._continue) {
			return dealWithContinue(line);
		}
		if (interpreter._return) {
			dealWithReturn(interpreter.retValue);
		}
		line += block.split("\\n").length - 1;
		return line;
	}

	/**
	 * Makes a break occur
	 * 
	 * @param value - the integer passed with the break statement
	 */
	protected void dealWithBreak(int value) {
		// A break cannot leave the main scope. Blocks report it to their parent through _break and
		// breakValue.
		if (topLevel) {
			throw new SyntaxException(
					"A break can only be used within a case block or loop.");
		}
		if (value <= 0) {
			throw new SyntaxException(
					"Break value must be an integer greater than 0.");
		}
		breakValue = value;
		_break = true;
		stop = true;
	}

	/**
	 * Makes a continue occur
	 * 
	 * @param line - the current line number
	 */
	protected int dealWithContinue(int line) {
		if (topLevel) {
			throw new SyntaxException(
					"A continue can only be used within a loop.");
		}
		// The line is returned unchanged. stop ends this scope and the enclosing loop interpreter
		// reads _continue.
		_continue = true;
		stop = true;
		return line;
	}


	/**
	 * Makes a return occur
	 * 
	 * @param passed - the variable being returned as if the return keyword
	 *            called it
	 */
	protected void dealWithReturn(Variable passed) {
		if (topLevel) {
			throw new SyntaxException(
					"A return can only be used within a function.");
		}
		// The value travels up through retValue and _return until a function scope picks it up.
		retValue = passed;
		_return = true;
		stop = true;
	}

	/*
	 * END OF HELPER METHODS
	 */

	/**
	 * Returns the code contained within the block, excluding the first line
	 * already parsed. This method should only be used by this class and its
	 * subclasses.
	 * 
	 * @param start - The line that opens the block
	 * @return - the block of code
	 */
	public final String getBlock(int start) {
		// A block is every following line indented deeper than the opener, plus blank lines. A
		// top-level opener has indent -1, so any indented line belongs to its block.
		int base = getWhitespace(run_code[start]), curr = start + 1;
		String code = "";
		while (curr < run_code.length
				&& (run_code[curr].trim().equals("") || getWhitespace(run_code[curr]) > base)) {
			code += run_code[curr++] + "\n";
		}
		// The trailing space keeps the last element when callers count lines with split, because
		// split drops trailing empty strings. With two body lines the result is "a\nb\n ", which
		// splits into 3, so the body is always split length minus 1.
		return code + " ";
	}

	/**
	 * Adds the function to the function table
	 * 
	 * @param line - The current line being parsed
	 * @param code - The code of the function to be defined
	 * @param prefix - unused
	 * @return number of lines in code
	 */
	public final int makeFunction(String line, String code, String prefix) {
		boolean global = false, nat = false;
		// Modifiers may come in any order. substring(7) drops "global " or "native ", and
		// substring(6) drops "local ". local sets no flag.
		while (line.startsWith("global") || line.startsWith("native")
				|| line.startsWith("local")) {
			if (line.startsWith("global")) {
				line = line.substring(7);
				global = true;
			}
			if (line.startsWith("native")) {
				line = line.substring(7);
				nat = true;
			}
			if (line.startsWith("local")) {
				line = line.substring(6);
			}
		}
		String modifiers = ((global) ? "global " : "")
				+ ((nat) ? "native " : "");
		if (!line.endsWith(":")) {
			throw new SyntaxException(
					"Function declaration must end with a colon.");
		}
		// Strips the colon and anything after its last occurrence.
		line = line.substring(0, line.lastIndexOf(':'));

		/* Perform the actual adding of the function to the fat */
		Function f = getFunctionFromDefinition(line, code, nat, true);
		// One set covers arguments on both sides of the name, so a name cannot appear before and
		// after it.
		TreeSet<String> names = new TreeSet<String>();

		for (String s : f.getBeforeNames()) {
			if (s.equals("")) {
				throw new SyntaxException(
						"Must provide names for function arguments.");
			}
			if (!s.matches(identPattern.pattern())) {
				throw new SyntaxException("Illegal argument name, '" + s + "'.");
			}
			if (!names.add(s)) {
				throw new SyntaxException(
						"Cannot repeat function argument names.");
			}
		}
		for (String s : f.getAfterNames()) {
			if (s.equals("")) {
				throw new SyntaxException(
						"Must provide names for function arguments.");
			}
			if (!s.matches(identPattern.pattern())) {
				throw new SyntaxException("Illegal argument name, '" + s + "'.");
			}
			if (!names.add(s)) {
				throw new SyntaxException(
						"Cannot repeat function argument names.");
			}
		}

		// Set the functions modifiers
		f.setModifiers(modifiers);

		// Set the functions variable stack
		LinkedList<HashMap<String, Variable>> temp_vat = new LinkedList<HashMap<String, Variable>>();
		// Function bodies see only the outermost (global) variables, not the defining scope's
		// locals.
		temp_vat.add(vat.getLast());
		// Set the functions function stack
		LinkedList<HashMap<String, Function>> temp_fat;
		if (global) {
			temp_fat = new LinkedList<HashMap<String, Function>>();
			// A global function sees only global functions. A local one shares this scope's list
			// object, so scopes pushed onto it later are visible too.
			temp_fat.add(fat.getLast());
		} else {
			temp_fat = fat;
		}
		f.setVATandFAT(temp_vat, temp_fat);

		// Put the function in the function table.
		if (global) {
			// Global functions go into the outermost map, others into the innermost.
			putFunction(f, fat.getLast());
		} else {
			putFunction(f, fat.getFirst());
		}

		// Find and return number of lines taken by code
		if (!code.trim().equals(code)) {
			return code.split("[\\n]").length;
		}
		return 0;
	}

	/**
	 * Returns the function object of the definition passed.
	 * 
	 * @param line - The current line being parsed
	 * @param code - The code of the function to be defined
	 * @param nat - true if native false otherwise
	 * @param setupDocs - whether or not a new Document should be setup. Passed
	 *            false when parsing function-typed function arguments, true
	 *            otherwise.
	 */
	public final Function getFunctionFromDefinition(String line, String code,
			boolean nat, boolean setupDocs) {
		Variable[] b4_types = new Variable[0];
		String[] b4_names = new String[0];
		Variable[] af_types = new Variable[0];
		String[] af_names = new String[0];
		String left = null, right = null, name;

		// Drops "function" (8 chars). The first remaining token is the return type.
		line = line.substring(8).trim();
		String[] tempParts = line.split("\\s+");
		// "void" gives null, "num" or "str" a default variable, and anything else a syntax error.
		Variable retType = makeDefaultVariable(tempParts[0]);
		if (retType != null && nat) {
			throw new SyntaxException(
					"Native functions must have void return type.");
		}

		// Remove return type from line and trim
		line = line.substring(tempParts[0].length()).trim();

		/*
		 * After this point we know that the line is in one of the following for
		 * (assuming anything in (a|b|...) is replaceable: 1) (a|b|...)
		 * name(c|d|...) 2) name(c|d|...)
		 */

		/**
		 * Grouping
		 */
		if (line.startsWith("(")) { // If YES then 1 else 2
			int parens = 0, index = 0;

			// Scans to the parenthesis matching the first one. It fails if the parentheses never
			// balance.
			while (true) {
				char c = line.charAt(index);
				if (c == '(') {
					parens++;
				} else if (c == ')') {
					parens--;
				}
				if (parens == 0) {
					break;
				}
				int index1 = line.indexOf('(', index + 1);
				int index2 = line.indexOf(')', index + 1);
				if (index1 < index2 && index1 != -1) {
					index = index1;
				} else if (index2 != -1) {
					index = index2;
				} else {
					throw new SyntaxException("Bad function format.");
				}
			}
			left = line.substring(1, index);
			line = line.substring(index + 1).trim();
			Object[][] temp = getFunctionArguments(left);
			b4_types = (Variable[]) temp[0];
			b4_names = (String[]) temp[1];

		}

		/**
		 * Function name
		 */

		int oparen = line.indexOf('(');
		name = line;
		if (oparen != -1) {
			name = name.substring(0, oparen);
			right = line.substring(oparen);
			// Assumes the text after the name is one parenthesised list ending the line.
			right = right.substring(1, right.length() - 1);
			Object[][] temp = getFunctionArguments(right);
			af_types = (Variable[]) temp[0];
			af_names = (String[]) temp[1];
		}
		name = name.trim();

		// Make the function
		Function function;
		if (nat) {
			function = new NativeFunction(name, code.trim(), b4_types, b4_names,
					af_types, af_names);
		} else {
			// 1-based file line of the function header.
			function = new Function(name, file, code, this.line + 1 + line_diff,
					b4_types, b4_names, af_types, af_names, retType, setupDocs);
		}
		return function;
	}

	/**
	 * Creates the defined variable and puts it in the variable table
	 * 
	 * @param code - The code defining the variable
	 */
	public final void makeVariable(String code) {
		boolean global = false, constant = false;

		// "const global " and "global const " are both 13 chars. The combined forms are tested
		// before the single modifiers.
		if (code.startsWith("const global") || code.startsWith("global const")) {
			code = code.substring(13);
			constant = true;
			global = true;
		}
		if (code.startsWith("local const") || code.startsWith("const local")) {
			code = code.substring(12);
			constant = true;
		}
		if (code.startsWith("global")) {
			code = code.substring(7);
			global = true;
		}
		if (code.startsWith("local")) {
			code = code.substring(6);
		}
		if (code.startsWith("const")) {
			code = code.substring(6);
			constant = true;
		}

		// Pulls out the = sign to help with splitting the code into it's parts
		int e_pos = code.indexOf('=');
		String name = "";
		boolean just_instantiation = true;

		String type = code.split("\\s+")[0].trim();
		if (e_pos >= 0) {
			// After the modifiers, the text starts with "num " or "str ", which is 4 chars.
			name = code.substring(4, e_pos).trim();
			just_instantiation = false;
		} else {
			name = code.substring(4).trim();
		}
		// Rejects keywords and any name already visible in any scope, so a variable cannot be
		// redeclared or shadowed.
		if (!isValidIdentifier(name)) {
			throw new IllegalIdentifierException(name);
		}

		/**
		 * VALID LINE FOR VARIABLE CREATION, CREATE THE VARIABLE
		 */
		if (just_instantiation) {
			/*
			 * Just instantiating a variable without assigning a value
			 */
			Variable var = makeDefaultVariable(type);
			var.setConstant(constant);
			if (global) {
				// Global variables go into the outermost map, others into the innermost.
				vat.getLast().put(name, var);
			} else {
				vat.getFirst().put(name, var);
			}
		} else {
			/*
			 * Instantiating and assigning a value in one line
			 */
			Variable var = makeVariable(type,
					parsePhrase(code.substring(e_pos + 1)));
			var.setConstant(constant);

			if (global) {
				vat.getLast().put(name, var);
			} else {
				vat.getFirst().put(name, var);
			}
		}
	}

	/**
	 * Returns a default variable of the given type assigned with value
	 * 
	 * @param type - The type of variable to make (num or str)
	 * @param value - The variable to assign the new variable with
	 * @return - a default variable of the given type assigned with value
	 */
	public final Variable makeVariable(String type, Variable value) {
		Variable retVal = makeDefaultVariable(type);
		retVal.assign(value);
		return retVal;
	}

	/**
	 * Returns a default variable of the given type
	 * 
	 * @param type - The type of variable to make (num or str)
	 * @return - a default variable of the given type
	 */
	static public final Variable makeDefaultVariable(String type) {
		if (type.equals("num")) {
			return new NumberVariable(0.0);
		} else if (type.equals("str")) {
			return new StringVariable("");
		} else if (type.equals("void")) {
			return null;
		} else {
			throw new SyntaxException("Unknown type \"" + type + "\"");
		}
	}

	/**
	 * Returns true if the identifier passed to it is a valid identifier for
	 * variables and functions,returns false otherwise
	 * 
	 * @param identifier - the identifier to check
	 * @return a boolean based on whether or not the identifier is valid for
	 *         usage by the user
	 */
	public final boolean isValidIdentifier(String identifier) {
		// Checks run in order: characters, keyword, existing variable, then existing function.
		if (!identPattern.matcher(identifier).matches()) {
			return false;
		}
		if (this.keywordList.contains(identifier)) {
			return false;
		}
		if (getVariable(identifier) != null) {
			return false;
		}
		if (getFunction(identifier) != null) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the function associated with identifier passed in the scope the
	 * Interpreter object is running
	 * 
	 * @param identifier - the name of a function to retrieve
	 * @return - The Function object associated with identifier, null if it
	 *         could not be found
	 */
	public final Function getFunction(String identifier) {
		// Front to back, so the innermost definition is found first.
		Iterator<HashMap<String, Function>> itr = fat.iterator();
		while (itr.hasNext()) {
			HashMap<String, Function> currMap = itr.next();
			if (currMap.containsKey(identifier)) {
				return currMap.get(identifier);
			}
		}
		return null;
	}

	/**
	 * Returns the actual variable associated with the identifier passed from
	 * the scope the Interpreter object is running in
	 * 
	 * @param identifier - the name of a variable to retrieve
	 * @return - The Variable object associated with identifier, null if it
	 *         could not be found
	 */
	public final Variable getVariable(String identifier) {
		Iterator<HashMap<String, Variable>> itr = vat.iterator();
		while (itr.hasNext()) {
			HashMap<String, Variable> currMap = itr.next();
			if (currMap.containsKey(identifier)) {
				return currMap.get(identifier);
			}
		}
		return null;
	}

	/**
	 * Deletes the variable or function associated with the given identifier
	 * 
	 * @param identifier - the name of a variable or function to be deleted
	 * @return true if a variable was deleted from vat or function was deleted
	 *         from fat, false otherwise
	 */
	public final boolean delete(String identifier) {
		// Functions are checked before variables, and only the first match in the innermost scope
		// is removed.
		Iterator<HashMap<String, Function>> fatIterator = fat.iterator();
		while (fatIterator.hasNext()) {
			HashMap<String, Function> fatMap = fatIterator.next();
			if (fatMap.containsKey(identifier)) {
				fatMap.remove(identifier);
				return true;
			}
		}
		Iterator<HashMap<String, Variable>> vatIterator = vat.iterator();
		while (vatIterator.hasNext()) {
			HashMap<String, Variable> vatMap = vatIterator.next();
			if (vatMap.containsKey(identifier)) {
				vatMap.remove(identifier);
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the function arguments, specifically making Variable and
	 * FunctionVariable objects
	 * 
	 * @param line - The line of arguments to be parsed
	 * @return - an array of arrays with two elements. The first is an array of
	 *         the functions arguments specified by line, the second an array of
	 *         the names of the functions arguments specified by line.
	 */
	public final Object[][] getFunctionArguments(String line) {
		LinkedList<Variable> types = new LinkedList<Variable>();
		LinkedList<String> names = new LinkedList<String>();

		// A trailing comma makes the last argument end like the others.
		line = line + ",";
		int index = 0;
		while (index < line.length() - 1 && index >= 0) {
			line = line.substring(index).trim();
			int comma = line.indexOf(',');
			if (line.matches("num\\s+\\S+\\s*,.*")) {
				types.add(new NumberVariable());
				// Drops "num" (or "str" below) and keeps the text up to the comma as the name.
				names.add(line.substring(3, comma).trim());
				index = comma + 1;
			} else if (line.matches("str\\s+\\S+\\s*,.*")) {
				types.add(new StringVariable());
				names.add(line.substring(3, comma).trim());
				index = comma + 1;
			} else if (line.startsWith("function ")) {
				index = 0;
				comma = line.indexOf(',');
				int oparen = line.indexOf('(');
				// A parenthesis after the comma belongs to a later argument.
				if (oparen == -1 || oparen > comma) {
					index = comma;
				} else if (oparen < comma) {
					// Finds the parenthesis matching the first one, which closes the first
					// argument list of a function-typed argument.
					int parens = 0, tempIndex = oparen;
					while (tempIndex < line.length() && tempIndex >= 0) {
						if (line.charAt(tempIndex) == '(') {
							parens++;
						}
						if (line.charAt(tempIndex) == ')') {
							parens--;
						}
						if (parens == 0) {
							break;
						}
						int tempOparen = line.indexOf('(', tempIndex + 1);
						int tempCparen = line.indexOf(')', tempIndex + 1);
						if (tempOparen < tempCparen && tempOparen != -1) {
							tempIndex = tempOparen;
						} else {
							tempIndex = tempCparen;
						}
					}
					index = tempIndex + 1;
					comma = line.indexOf(",", index);
					oparen = line.indexOf("(", index);
					// A second parenthesised group before the next comma is the list after the
					// name, as in "function num (num a) g(num b)".
					if (oparen != -1 && oparen <= comma) {
						if (oparen < comma && oparen != -1) {
							parens = 0;
							tempIndex = oparen;
							while (tempIndex < line.length() && tempIndex >= 0) {
								if (line.charAt(tempIndex) == '(') {
									parens++;
								}
								if (line.charAt(tempIndex) == ')') {
									parens--;
								}
								if (parens == 0) {
									break;
								}
								int tempOparen = line.indexOf('(',
										tempIndex + 1);
								int tempCparen = line.indexOf(')',
										tempIndex + 1);
								if (tempOparen < tempCparen && tempOparen != -1) {
									tempIndex = tempOparen;
								} else {
									tempIndex = tempCparen;
								}
							}
							index = tempIndex + 1;
						}
					} else {
						index = comma;
					}
				}
				Function f = getFunctionFromDefinition(
						line.substring(0, index), "", false, false);
				types.add(new FunctionVariable(f));
				names.add(f.getName());
				// Skips the comma that ends this argument.
				index++;

			} else {
				throw new SyntaxException(
						"Bad function argument (" + line + ")");
			}
		}

		Variable[] arg_types = types.toArray(new Variable[types.size()]);
		String[] arg_names = names.toArray(new String[names.size()]);

		return new Object[][] { arg_types, arg_names };

	}

	/**
	 * Returns the amount of whitespace at the beginning of a line of code.
	 * 
	 * @param line - The string to find the amount of whitespace in
	 * @return - The amount of leading whitespace in line or -1 if line starts
	 *         with a non-whitespace character
	 */
	public final static int getWhitespace(String line) {
		// Non-indented lines return -1, so every indented line counts as deeper. The loop below
		// needs a line with some non-whitespace, because an all-whitespace line runs past its end.
		if (line.matches("\\S+.*")) {
			return -1;
		}
		int index = 0;
		while (line.substring(index, index + 1).matches("\\s")) {
			index++;
		}
		return index;
	}

	/**
	 * Collapses each run of whitespace to one space except for that whitespace
	 * contained within strings.
	 * 
	 * @param code - The string from which whitespace will be removed
	 * @return - the string with its whitespace collapsed
	 */
	public final static String removeWhitespace(String code) {
		// Splits at quotes that are not escaped, keeping a trailing empty part after a closing
		// quote.
		String[] parts = code.split(UNESCAPED_QUOTE, -1);
		code = "";
		for (int index = 0; index < parts.length; index++) {
			String s = parts[index];
			// Even parts lie outside double quotes and have runs of whitespace collapsed to one
			// space. Odd parts are string contents.
			if (index % 2 == 0) {
				code += s.replaceAll("\\s+", " ") + '"';
			} else {
				code += s + '"';
			}
		}
		// Drops the extra quote added after the last part.
		return code.substring(0, code.length() - 1);
	}

	public final Variable getReturnValue() {
		return retValue;
	}

}
