/*
 * Runs Main in a child java process through Scripts.main and checks the version and help options,
 * the rejection of bad options and file names, and the exit status a script sets.
 */
package net.melrolor.phoenix.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainTest {

	@Test
	public void options() throws Exception {
		assertEquals("Phoenix: Arion (v.1.0.0)\n", Scripts.main("", "-version").out);
		Scripts help = Scripts.main("", "-help");
		assertTrue(help.out, help.out.startsWith("Usage: phoenix [-options] file [args...]\n"));
		assertTrue(help.out, help.out.contains("\t-version\tShows the current version number, then exits.\n"));
		// Rejected options and files are reported on standard output, not the error stream.
		assertEquals("Unrecognized option\n", Scripts.main("", "-nosuch").out);
		assertEquals("Must have a '.phx' file extension.\n", Scripts.main("", "prog.txt").out);
		Scripts missing = Scripts.main("", "target/nosuch.phx");
		assertEquals("No such file.\n", missing.out);
		// A missing file is reported, yet the process still exits with status 0.
		assertEquals(0, missing.status);
	}

	@Test
	public void runsAScriptWithArguments() throws Exception {
		// Main hands the script its own path first, then the extra arguments. exit.phx prints them
		// and ends with status 3.
		Scripts r = Scripts.main("", "src/test/resources/scripts/exit.phx", "a", "b");
		assertEquals("src/test/resources/scripts/exit.phx a b\n", r.out);
		assertEquals(3, r.status);
	}
}
