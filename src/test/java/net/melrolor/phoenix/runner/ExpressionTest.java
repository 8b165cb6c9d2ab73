/*
 * Runs expressions.phx and compares its printed results line by line, including error messages the
 * script prints to standard output. It then checks that the shell echoes a function reference made
 * with @, and reports an unknown name on the error stream with its scope and line.
 */
package net.melrolor.phoenix.runner;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExpressionTest {

	@Test
	public void minusRoundingReferencesAndSubscripts() throws Exception {
		Scripts r = Scripts.run("expressions.phx");
		assertEquals("2\n2\n119\n1\n2\n3\n3\n-10\n-3\n5\n10\n10\n-10\n"
				+ "The variable type void does not support the operator >\n"
				+ "Subscript value out of range.\n"
				+ "ohhello\n"
				+ "Unknown function or variable 'nosuch'\n"
				+ "1\na)b[]\n", r.out);
		// The error texts above arrive on standard output, and nothing reaches the error stream.
		assertEquals("", r.err);
	}

	@Test
	public void shellEchoesFunctionReferences() {
		Scripts r = Scripts.shell("@\"sys.println\"", "@\"nosuch\"");
		assertEquals("  = function void () println (str)\n", r.out);
		// The failing reference is the second line run, yet it is expected at Line:1 in the file
		// System.in.
		assertEquals("Unknown identifier error: Unknown function or variable 'nosuch'\n"
				+ "... in main scope (File:System.in, Line:1)\n", r.err);
	}
}
