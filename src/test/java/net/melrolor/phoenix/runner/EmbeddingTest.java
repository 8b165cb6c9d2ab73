/*
 * Tests embedding the interpreter in Java. A host-defined module adds a built-in function to a
 * PhoenixEnvironment, ImportInterpreter copies a library script's functions into scope tables
 * under each import mode, and an interactive shell calls imported functions. Scopes are lists of
 * maps: the VAT for variables and the FAT for functions, with the first map as the inner scope and
 * the last as the outer one.
 */
package net.melrolor.phoenix.runner;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.TreeSet;

import org.junit.Test;

import net.melrolor.phoenix.interpreter.ImportInterpreter;
import net.melrolor.phoenix.interpreter.exceptions.IOException;
import net.melrolor.phoenix.interpreter.functions.BuiltInFunction;
import net.melrolor.phoenix.interpreter.functions.Function;
import net.melrolor.phoenix.interpreter.variables.StringVariable;
import net.melrolor.phoenix.interpreter.variables.Variable;
import net.melrolor.phoenix.library.AbstractModule;

public class EmbeddingTest {

	/**
	 * Registers module "app" with one built-in, greet. Its run reads the first right-hand argument
	 * and sets retValue to a new string, so "you" gives "Hello, you".
	 */
	private static class Greetings extends AbstractModule {
		Greetings() {
			super("app");
			functions.add(new BuiltInFunction("greet", "str", new String[] {}, new String[] { "str" },
					new String[] {}, new String[] { "name" }) {
				public void run(String[] left, String[] right) {
					retValue = new StringVariable("Hello, " + right[0]);
				}
			});
		}
	}

	@Test
	public void environmentRunsAFileWithTheCallersModuleAndStreams() throws Exception {
		PhoenixEnvironment env = new PhoenixEnvironment(true);
		env.addModule(new Greetings());
		// Scripts.run replaces the environment's output and error streams with buffers, so the
		// greeting the script prints is read back from r.out.
		Scripts r = Scripts.run(env, "src/test/resources/scripts/greet.phx");
		assertEquals("Hello, you\n", r.out);
	}

	@Test
	public void importModes() {
		// Under ALL, inc and tri land in the inner table and dbl in the outer one. The other modes
		// are expected either to keep only one of these groups or to move all three into a single
		// scope.
		assertEquals("[inc, tri] [dbl]", imported(ImportInterpreter.ALL));
		assertEquals("[] [dbl]", imported(ImportInterpreter.GLOBAL_ONLY));
		assertEquals("[] [dbl, inc, tri]", imported(ImportInterpreter.ALL_AS_GLOBAL));
		assertEquals("[inc, tri] []", imported(ImportInterpreter.LOCAL_ONLY));
		assertEquals("[dbl, inc, tri] []", imported(ImportInterpreter.ALL_AS_LOCAL));
	}

	/**
	 * Imports lib.phx into tables of two scopes, and gives the functions that land in the inner
	 * one, then in the outer one.
	 */
	private static String imported(int mode) {
		LinkedList<HashMap<String, Variable>> vat = new LinkedList<HashMap<String, Variable>>();
		LinkedList<HashMap<String, Function>> fat = new LinkedList<HashMap<String, Function>>();
		// Two scopes are needed so inner and outer placement can be told apart.
		for (int i = 0; i < 2; i++) {
			vat.add(new HashMap<String, Variable>());
			fat.add(new HashMap<String, Function>());
		}
		new ImportInterpreter("src/test/resources/scripts/lib.phx", mode, vat, fat).run();
		// lib.phx gives no variables in any mode, so both variable tables stay empty.
		assertEquals("[{}, {}]", vat.toString());
		// TreeSet sorts the names, so the result does not depend on HashMap iteration order.
		return new TreeSet<String>(fat.getFirst().keySet()) + " " + new TreeSet<String>(fat.getLast().keySet());
	}

	/**
	 * The constructor alone must throw for a missing file, before run is called. The expected type
	 * is the interpreter's own IOException, not java.io's.
	 */
	@Test(expected = IOException.class)
	public void missingModuleIsReported() {
		new ImportInterpreter("src/test/resources/scripts/nosuch.phx", ImportInterpreter.ALL,
				new LinkedList<HashMap<String, Variable>>(), new LinkedList<HashMap<String, Function>>());
	}

	@Test
	public void shellRunsLinesWithImportedFunctions() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InteractivePhoenixEnvironment shell = new InteractivePhoenixEnvironment(true, System.in,
				new PrintStream(out, true), System.err);
		// Importing straight into the shell's own tables makes the library functions callable from
		// later runCode lines.
		new ImportInterpreter("src/test/resources/scripts/lib.phx", ImportInterpreter.ALL, shell.getVAT(),
				shell.getFAT()).run();
		shell.runCode("num n = 1");
		// The declaration line prints nothing. This bare expression is echoed after "  = ", so the
		// buffer holds only its value.
		shell.runCode("dbl(tri(inc(n)))");
		assertEquals("  = 12\n", out.toString());
	}
}
