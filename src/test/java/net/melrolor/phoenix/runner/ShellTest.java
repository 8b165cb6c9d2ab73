/*
 * Drives the interactive shell two ways: through Main in a child process fed lines on standard
 * input, and through Scripts.shell. It checks prompts, echoed results, and the help, search and
 * about commands.
 */
package net.melrolor.phoenix.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShellTest {

	@Test
	public void session() throws Exception {
		// The blank line ends the function body. The two /// lines form a doc comment whose
		// description help joins into one line.
		Scripts r = Scripts.main("num a = 3\n"
				+ "function num sq(num x):\n"
				+ "    /// @desc Squares\n"
				+ "    ///     x.\n"
				+ "    return x * x\n"
				+ "\n"
				+ "sq(a)\n"
				+ "help(\"sq\")\n"
				+ "search(\"sq\")\n"
				+ "about\n"
				+ "exit\n");
		assertEquals(0, r.status);
		assertEquals("", r.err);
		assertTrue(r.out, r.out.startsWith("Phoenix: Arion (v.0.9.0 Beta) Interactive Shell\n"));
		// The four "..." prompts take the three body lines and the blank line that ends the
		// function. The next ">>>" reads sq(a), echoed as 9, which is 3 squared.
		assertTrue(r.out, r.out.contains(">>> ... ... ... ... >>>   = 9\n"));
		assertTrue(r.out, r.out.contains("    function num sq ( num x )\n"));
		assertTrue(r.out, r.out.contains("    Squares x. \n"));
		// Search matches part of a name, so math.sqrt is listed with sq.
		assertTrue(r.out, r.out.contains("All functions matching that search query:\n    math.sqrt\n    sq\n"));
		assertTrue(r.out, r.out.contains("    Phoenix: Arion (v.1.0.0)\n"));
	}

	@Test
	public void helpShowsOnlyTheNamedFunction() {
		Scripts r = Scripts.shell("function num sq(num x):\n    return x * x\n", "help(\"sq\")",
				"help(\"qrt\")");
		assertTrue(r.out, r.out.contains("    function num sq ( num x )\n"));
		// "qrt" is part of math.sqrt but names no function, so help finds nothing, unlike search.
		assertTrue(r.out, r.out.endsWith("No matching functions could be found.\n"));
	}
}
