/*
 * Runs the scripts under src/test/resources/scripts, or short programs written to temporary files,
 * through Scripts with captured streams, then compares output and error text. Uncaught errors are
 * expected as a kind and message, followed by one "... in" line per scope, innermost first, each
 * naming file and line.
 */
package net.melrolor.phoenix.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class ScriptTest {

	@Test
	public void variablesExpressionsAndArguments() throws Exception {
		// The script receives its path as the first argument, then "x" and "y".
		Scripts r = Scripts.run("basics.phx", "x", "y");
		assertEquals("Phoenix 7\nhttp://x//y\nxy\n8.5\n15\n15\n15\n15\n1\n0\n3\nPho\n1\nno newline\nagain\n", r.out);
		assertEquals("", r.err);
	}

	@Test
	public void functionsTakeArgumentsOnBothSidesAndFunctionReferences() throws Exception {
		Scripts r = Scripts.run("functions.phx");
		assertEquals("5\nhi you\n12\n[ok]\n", r.out);
		// Only the first two lines of the trace are checked, so anything after them may vary.
		assertTrue(r.err, r.err.startsWith("Syntax error: Return value must match the specified type.\n"
				+ "... in function wrong (File:src/test/resources/scripts/functions.phx, Line:19)\n"));
	}

	@Test
	public void controlFlow() throws Exception {
		Scripts r = Scripts.run("control.phx");
		assertEquals("two\nwhile 3\ndo 2\nfor 0234\ncase 2\ncase 3\nbreak 2 1\nbreak all 2\nelse\ntwo\n", r.out);
		assertEquals("", r.err);
	}

	@Test
	public void errorsAreCaughtOrTracedThroughEachScope() throws Exception {
		Scripts r = Scripts.run("errors.phx");
		String file = "(File:src/test/resources/scripts/errors.phx, ";
		// The trace runs from function inner out through outer to the main scope, each with the
		// line reached in that scope.
		assertEquals("caught deep\nstart\n", r.out);
		assertEquals("Error: deep\n"
				+ "... in function inner " + file + "Line:3)\n"
				+ "... in function outer " + file + "Line:5)\n"
				+ "... in main scope " + file + "Line:11)\n", r.err);
	}

	@Test
	public void caughtErrorsLeaveNoScopeLoopOrTraceBehind() throws Exception {
		Scripts r = Scripts.run("trycatch.phx");
		// The script goes on after the caught errors. Only the last, uncaught one is traced, and
		// its trace holds just the main scope.
		assertEquals("1\n2\ntoo big\ntoo big\nfrom a loop\n8\n", r.out);
		assertEquals("Error: last\n... in main scope (File:src/test/resources/scripts/trycatch.phx, Line:30)\n",
				r.err);
	}

	@Test
	public void builtInModules() throws Exception {
		Scripts r = Scripts.run("modules.phx");
		assertEquals("36\na3\n3 10\nab1\nabcX4\n4.5\n22.5\n1\n"
				+ "The stack 's' is empty.\nThe stack 's' is empty.\n", r.out);
		assertTrue(r.err, r.err.startsWith("No such element error: The stack 't' does not exist.\n"));
	}

	@Test
	public void randIntGivesBothEndsAndNothingOutside() throws Exception {
		// randint.phx prints the ranges its draws covered, so both ends of each range were reached
		// and nothing fell outside.
		assertEquals("-3..3\n-6..-1\n", Scripts.run("randint.phx").out);
	}

	@Test
	public void breakAllWindows() throws Exception {
		Scripts r = Scripts.code("break all windows");
		assertTrue(r.err, r.err.startsWith("Nincompoop error: Great, now look what you've done!\n"));
	}

	@Test
	public void nativeFunctionsStartTheirClassWithTheArguments() throws Exception {
		// Saver writes all its arguments, joined by "|", to the file named by the first one after
		// its double quotes are removed. The native function names the class by its source path in
		// quotes.
		File dir = Files.createTempDirectory("native").toFile();
		File saver = new File(dir, "Saver.java"), out = new File(dir, "out.txt");
		Files.write(saver.toPath(), Arrays.asList("import java.nio.file.*;",
				"public class Saver { public static void main(String[] a) throws Exception {",
				"Files.write(Paths.get(a[0].replace(\"\\\"\", \"\")), String.join(\"|\", a).getBytes()); } }"));
		Scripts r = Scripts.code("native function void save(str path, num n, str text):",
				"    \"" + saver.getPath() + "\"",
				"save(\"" + out.getPath() + "\", 2, \"hi there\")");
		assertEquals("", r.err);
		// Strings reach the class with their quotes kept, and the number 2 arrives as 2.0.
		String expected = "\"" + out.getPath() + "\"|2.0|\"hi there\"";
		// The class runs apart from the script, so the test polls for up to 30 seconds until the
		// file reaches the expected length.
		long end = System.currentTimeMillis() + 30000;
		while (out.length() < expected.length() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertEquals(expected, new String(Files.readAllBytes(out.toPath())));
		out.delete();
		saver.delete();
		dir.delete();

		// A bare class name without quotes is rejected as a syntax error.
		r = Scripts.code("native function void bad(num n):", "    Saver");
		assertTrue(r.err, r.err.startsWith("Syntax error: Invalid class name in native function declaration.\n"));
	}
}
