package net.melrolor.phoenix.runner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs scripts for the tests: in this process with captured streams, or through Main in a child
 * java process.
 */
public class Scripts {

	public String out, err;
	public int status;

	/**
	 * Runs src/test/resources/scripts/name through a PhoenixEnvironment with the default modules.
	 */
	public static Scripts run(String name, String... args) throws Exception {
		return run(new PhoenixEnvironment(true), "src/test/resources/scripts/" + name, args);
	}

	/**
	 * Runs the given lines, written to a file of their own.
	 */
	public static Scripts code(String... lines) throws Exception {
		File file = File.createTempFile("test", ".phx");
		file.deleteOnExit();
		Files.write(file.toPath(), Arrays.asList(lines));
		return run(new PhoenixEnvironment(true), file.getPath());
	}

	public static Scripts run(PhoenixEnvironment env, String path, String... args) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream(), err = new ByteArrayOutputStream();
		env.setOutputStream(new PrintStream(out, true));
		env.setErrorStream(new PrintStream(err, true));
		String[] passed = new String[args.length + 1];
		passed[0] = path;
		System.arraycopy(args, 0, passed, 1, args.length);
		env.run(new File(path), passed);
		return result(out, err);
	}

	/**
	 * Runs the lines in a shell environment with captured streams.
	 */
	public static Scripts shell(String... lines) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(), err = new ByteArrayOutputStream();
		InteractivePhoenixEnvironment env = new InteractivePhoenixEnvironment(true, System.in,
				new PrintStream(out, true), new PrintStream(err, true));
		for (String line : lines) {
			env.runCode(line);
		}
		return result(out, err);
	}

	/**
	 * Starts Main in a child process on the built classes, with the given standard input.
	 */
	public static Scripts main(String input, String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-cp", "target/classes",
				"net.melrolor.phoenix.runner.Main"));
		command.addAll(Arrays.asList(args));
		File out = File.createTempFile("out", ".txt"), err = File.createTempFile("err", ".txt");
		Process process = new ProcessBuilder(command).redirectOutput(out).redirectError(err).start();
		process.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
		process.getOutputStream().close();
		if (!process.waitFor(30, TimeUnit.SECONDS)) {
			process.destroyForcibly();
			throw new AssertionError("Main did not end");
		}
		Scripts result = new Scripts();
		result.out = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		result.err = new String(Files.readAllBytes(err.toPath()), StandardCharsets.UTF_8);
		result.status = process.exitValue();
		out.delete();
		err.delete();
		return result;
	}

	private static Scripts result(ByteArrayOutputStream out, ByteArrayOutputStream err) {
		Scripts result = new Scripts();
		result.out = out.toString();
		result.err = err.toString();
		return result;
	}
}
