package net.melrolor.phoenix.interpreter;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.LinkedList;

import net.melrolor.phoenix.interpreter.exceptions.PhoenixRuntimeException;

/**
 * Data shared by every interpreter in the process: its streams, the last error and its trace,
 * and the number of loops running.
 */
public class InterpreterData {

	public static InputStream IN = System.in;
	/**
	 * Null suppresses the output.
	 */
	public static PrintStream OUT = System.out;
	public static PrintStream ERR = System.err;

	/**
	 * The last error that occurred, null until one does.
	 */
	public static PhoenixRuntimeException ERROR = null;
	/**
	 * Trace lines of the current error, oldest first.
	 */
	public static LinkedList<String> ERROR_TRACE = new LinkedList<String>();
	public static boolean ERROR_TRACE_STARTED = false;

	public static int LOOPS = 0;

	private static final String RESET = "\u001B[0m";

	public static void printOut(Object o) {
		if (OUT != null) {
			OUT.print(o);
		}
	}

	public static void printlnOut(Object o) {
		if (OUT != null) {
			OUT.println(o);
		}
	}

	/**
	 * Prints o in the style given by an ANSI escape, then resets the style.
	 */
	public static void printOut(Object o, String style) {
		printOut(style + o + RESET);
	}

	public static void printlnOut(Object o, String style) {
		printlnOut(style + o + RESET);
	}

	public static void printlnErr(Object o) {
		ERR.println(o);
	}
}
