/*
 * Runs one script file. The constructor checks that the file exists and points InterpreterData at
 * the streams, and addModules collects extra modules. Run then loads those and the default
 * modules, publishes the arguments and interprets the whole file text. Variables and functions
 * start in one map each, in vat and fat.
 */
package net.melrolor.phoenix.runner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Scanner;

import net.melrolor.phoenix.interpreter.Interpreter;
import net.melrolor.phoenix.interpreter.InterpreterData;
import net.melrolor.phoenix.interpreter.functions.Function;
import net.melrolor.phoenix.interpreter.variables.Variable;
import net.melrolor.phoenix.library.AbstractModule;
import net.melrolor.phoenix.library.DefaultModules;
import net.melrolor.phoenix.library.SystemFunctions;

class Runner {
    
    private LinkedList<HashMap<String,Variable>> vat = new LinkedList<HashMap<String,Variable>>();
    private LinkedList<HashMap<String,Function>> fat = new LinkedList<HashMap<String,Function>>();
    private Interpreter interpreter;
    private boolean includeDefaultModules;
    private File file;
    private ArrayList<AbstractModule> modules = new ArrayList<AbstractModule>();
    
    public Runner(File file, boolean includeDefaultModules, InputStream inputStream, PrintStream outputStream, PrintStream errorStream) throws FileNotFoundException {
    	if(!(file.exists())){ throw new FileNotFoundException("No such run file."); }
    	this.file = file;
    	this.includeDefaultModules = includeDefaultModules;
    	
    	InterpreterData.IN = inputStream;
		InterpreterData.OUT = outputStream;
		InterpreterData.ERR = errorStream;
		
    	vat.add(new HashMap<String,Variable>());
    	fat.add(new HashMap<String,Function>());
    }
    
    public void addModules(ArrayList<AbstractModule> modules){ this.modules.addAll(modules); }
    
    /**
     * Extra modules load before the default ones, all into the first fat map; run calls this each
     * time, so a second run loads them again.
     */
    private void load(){
    	for(AbstractModule module : modules){ module.load(fat.getFirst()); }
    	if(includeDefaultModules){ new DefaultModules().load(fat.getFirst()); }
    }
    
    /**
     * A file that can't be opened, such as a directory, throws FileNotFoundException.
     */
    public void run(String[] args) throws FileNotFoundException {
    	load();
        SystemFunctions.setArgs(args);
        try (Scanner sc = new Scanner(file)) {
            // The \Z delimiter ends a token only at the end of input, so next() returns the file
            // as one token.
            sc.useDelimiter("\\Z");
            // An empty file has no token, so no interpreter is built and nothing runs.
            if(sc.hasNext()){
                interpreter = new Interpreter(true, file.getPath(), sc.next(),
                        vat, fat);
                interpreter.run();
            }
        }
    }  
}
