/*
 * Holds the streams and extra modules for running a script, and builds a fresh Runner for each run
 * call, so settings changed between calls apply to the next run.
 */
package net.melrolor.phoenix.runner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import net.melrolor.phoenix.library.AbstractModule;

public class PhoenixEnvironment {
	
	protected ArrayList<AbstractModule> modules = new ArrayList<AbstractModule>();
	private boolean includeDefaultModules;
	private InputStream inputStream;
	private PrintStream outputStream;
	private PrintStream errorStream;
	
	public PhoenixEnvironment(boolean includeDefaultModules){ this(includeDefaultModules, System.in, System.out, System.err); }
	
	public PhoenixEnvironment(boolean includeDefaultModules, InputStream inputStream, PrintStream outputStream, PrintStream errorStream){
		this.includeDefaultModules = includeDefaultModules;
		this.inputStream = inputStream;
		this.outputStream = outputStream;
		this.errorStream = errorStream;
		
	}
	
	public void addModule(AbstractModule module){ modules.add(module); }
	
	/**
	 * Replaces the list instead of clearing it; a Runner already built keeps its own copy of the
	 * modules.
	 */
	public void resetModules(){ modules = new ArrayList<AbstractModule>(); }
	
	public InputStream getInputStream(){ return inputStream; }

	public void setInputStream(InputStream inputStream) { this.inputStream = inputStream; }

	public PrintStream getOutputStream() { return outputStream; }

	/**
	 * Only stored here; the stream reaches the interpreter when run builds a Runner, which copies
	 * it into InterpreterData.
	 */
	public void setOutputStream(PrintStream outputStream) { this.outputStream = outputStream; }

	public PrintStream getErrorStream() { return errorStream; }

	public void setErrorStream(PrintStream errorStream) { this.errorStream = errorStream; }
	
	/**
	 * The Runner constructor throws FileNotFoundException when the file does not exist, before any
	 * module is loaded.
	 */
	public void run(File file, String[] args) throws FileNotFoundException{ Runner r = new Runner(file, includeDefaultModules, inputStream, outputStream, errorStream); r.addModules(modules); r.run(args);}
}
