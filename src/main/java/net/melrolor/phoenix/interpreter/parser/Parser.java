package net.melrolor.phoenix.interpreter.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Stack;

import net.melrolor.phoenix.interpreter.Interpreter;
import net.melrolor.phoenix.interpreter.exceptions.SyntaxException;
import net.melrolor.phoenix.interpreter.exceptions.UnknownFunctionException;
import net.melrolor.phoenix.interpreter.functions.Function;
import net.melrolor.phoenix.interpreter.parser.operators.AddOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.AndOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.AssignAddOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.AssignDivideOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.AssignExpOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.AssignModOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.AssignMultiplyOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.AssignOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.AssignRoundOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.AssignSubtractOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.DivideOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.EqualOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.ExpOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.FunctionOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.FunctionReferenceOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.GreaterEqualOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.GreaterOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.LessEqualOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.LessOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.ModOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.MultiplyOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.NegationOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.NotEqualOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.NotOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.OperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.OrOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.PostfixDecrementOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.PostfixIncrementOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.PrefixDecrementOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.PrefixIncrementOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.RoundOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.SubscriptSliceOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.SubtractOperatorNode;
import net.melrolor.phoenix.interpreter.parser.operators.XOrOperatorNode;
import net.melrolor.phoenix.interpreter.variables.NumberVariable;
import net.melrolor.phoenix.interpreter.variables.StringVariable;
import net.melrolor.phoenix.interpreter.variables.Variable;

/**
 * The class for parsing expressions.
 */
public class Parser {
	
	/** The interpreter from which to retrieve variables */
	private static Interpreter interpreter;

	/** The possible operators */
	private static final String OPERATORS = "+&/=^<>%*!|#-(,[:@";

	/**
	 * Parses an expression.
	 */
	static public Variable parse(String expression, Interpreter interp) throws SyntaxException{
		// Stored statically because getValue and getFunction read it while the tree is built, so
		// it must be set before genParseTree runs.
		interpreter = interp;
		// This is checked first so the bracket scans in genParseTree find their closing character.
		if (!parensMatch(expression)) throw new SyntaxException("Parentheses and brackets do not match");
		ParserTreeNode node = genParseTree(expression);
		return node.operate();
	}

	/**
	 * Generates the parse tree from the expression string.
	 */
	private static ParserTreeNode genParseTree(String expression) throws SyntaxException {
		// Initial setup
		// List of nodes
		ArrayList<ParserTreeNode> nodes = new ArrayList<ParserTreeNode>();

		// Lists of arguments (if this ends up not being an argument list, it will be undone)
		ArrayList<ArrayList<ParserTreeNode>> args = new ArrayList<ArrayList<ParserTreeNode>>();

		// also for arguments, counters for commas and colons
		int comma = 0;
		// These counts only set the ArgListNode delineation flags; either character splits the
		// arguments.
		int colon = 0;

		// Populate the tree
		// Operators are bound later by shrinkNodeList, which searches
		// for the highest precedence operators.
		// Data values (literal numbers, variables, functions, etc.) are placed now and
		// verified already.
		int[] nextOp = new int[OPERATORS.length()];
		// Each branch leaves i on the last character it consumed, and the loop's i++ moves past
		// it. Multi-character operators are tested before their one-character prefix, such as "+="
		// before "+"; otherwise "+=" would parse as "+" then "=".
		for(int i = 0; i < expression.length(); i++){
			char c = expression.charAt(i);
			ParserTreeNode curr = null;

			// Skip whitespace
			if( Character.isWhitespace(c) ) continue;

			else if( expression.length() - i > 3 && expression.substring(i).startsWith("(+)")){
				curr = new XOrOperatorNode(null,null);
				i += 2;
			}
			// Parentheses: parse the contents recursively
			else if( c == '('){
				// Round and square brackets are counted together, so "(a[1])" closes at the final
				// ')'.
				int total = 1;
				int index = i;
				boolean quote = false;
				// Find the matching parenthesis, skipping brackets inside string literals
				do{
					index++;
					if( index == expression.length() ) break;
					if( expression.charAt(index) == '"' && expression.charAt(index-1) != '\\' ) quote = !quote;
					if( quote ) continue;
					if( expression.charAt(index) == '(' || expression.charAt(index) == '[') total++;
					if( expression.charAt(index) == ')' || expression.charAt(index) == ']') total--;
				}while(total != 0);	
				// Empty parentheses, as in f(), add no node, so f() is the same as f
				if( expression.substring(i+1,index).trim().isEmpty() ){
					i = index;
					continue;
				}
				// Interpret inside, and then get out of parentheses
				curr = genParseTree(expression.substring(i+1,index));
				curr.setParenthesized(true);
				i = index;
			}			
			else if( c == '['){
				int total = 1;
				int index = i;
				boolean quote = false;
				// Find the matching parenthesis, skipping brackets inside string literals
				do{
					index++;
					if( index == expression.length() ) break;
					if( expression.charAt(index) == '"' && expression.charAt(index-1) != '\\' ) quote = !quote;
					if( quote ) continue;
					if( expression.charAt(index) == '(' || expression.charAt(index) == '[') total++;
					if( expression.charAt(index) == ')' || expression.charAt(index) == ']') total--;
				}while(total != 0);	
				// Interpret inside, and then get out of brackets
				ParserTreeNode temp = genParseTree(expression.substring(i+1,index));
				curr = new SubscriptSliceOperatorNode(null);
				((SubscriptSliceOperatorNode)curr).setArgs(temp);
				i = index;
			}
			// Increment operators (they're prefix or postfix depending on context)
			else if( expression.length() - i >= 2 && expression.substring(i).startsWith("++")){
				// After an operand, "++" is postfix (x++). At the start, or after another
				// operator, it is prefix (++x).
				if( endsOperand(nodes) ){
					curr = new PostfixIncrementOperatorNode(null);
				}else{
					curr = new PrefixIncrementOperatorNode(null);
				}
				i++;
			}
			else if( expression.length() - i >= 2 && expression.substring(i).startsWith("--")){
				if( endsOperand(nodes) ){
					curr = new PostfixDecrementOperatorNode(null);
				}else{
					curr = new PrefixDecrementOperatorNode(null);
				}
				i++;
			}
			else if( expression.length() - i >= 2 && expression.substring(i).startsWith("+=")){
				curr = new AssignAddOperatorNode(null,null);
				i++;
			}
			// Binary operators
			// +
			else if( c == '+'){
				curr = new AddOperatorNode(null,null);
			}
			// &
			else if( c == '&'){
				curr = new AndOperatorNode(null,null);
			}
			// /=
			else if( expression.length() - i >= 2 && expression.substring(i).startsWith("/=")){
				curr = new AssignDivideOperatorNode(null,null);
				i++;
			}
			// /
			else if( c == '/'){
				curr = new DivideOperatorNode(null, null);
			}
			// ==
			else if( expression.length() - i > 2 && expression.substring(i).startsWith("==")){
				curr = new EqualOperatorNode(null,null);
				i++;
			}
			// =
			else if( c == '='){
				curr = new AssignOperatorNode(null, null);
			}
			// ^=
			else if( expression.length() - i >= 2 && expression.substring(i).startsWith("^=")){
				curr = new AssignExpOperatorNode(null,null);
				i++;
			}
			// ^
			else if( c == '^'){
				curr = new ExpOperatorNode(null, null);
			}
			// >=
			else if( expression.length() - i > 2 && expression.substring(i).startsWith(">=")){
				curr = new GreaterEqualOperatorNode(null,null);
				i++;
			}
			// >
			else if( c == '>'){
				curr = new GreaterOperatorNode(null, null);
			}
			// <=
			else if( expression.length() - i >= 2 && expression.substring(i).startsWith("<=")){
				curr = new LessEqualOperatorNode(null,null);
				i++;
			}
			// <
			else if( c == '<'){
				curr = new LessOperatorNode(null, null);
			}
			// %=
			else if( expression.length() - i >= 2 && expression.substring(i).startsWith("%=")){
				curr = new AssignModOperatorNode(null,null);
				i++;
			}
			// %
			else if( c == '%'){
				curr = new ModOperatorNode(null, null);
			}
			// *=
			else if( expression.length() - i >= 2 && expression.substring(i).startsWith("*=")){
				curr = new AssignMultiplyOperatorNode(null,null);
				i++;
			}
			// *
			else if( c == '*' ){
				curr = new MultiplyOperatorNode(null, null);
			}
			// !=
			else if( expression.length() - i >= 2 && expression.substring(i).startsWith("!=")){
				curr = new NotEqualOperatorNode(null,null);
				i++;
			}
			// !
			else if( c == '!'){
				curr = new NotOperatorNode(null);
			}
			// |
			else if( c == '|'){
				curr = new OrOperatorNode(null, null);
			}
			// #=
			else if( expression.length() - i >= 2 && expression.substring(i).startsWith("#=")){
				curr = new AssignRoundOperatorNode(null,null);
				i++;
			}
			else if( c == '#' ){
				curr = new RoundOperatorNode(null, null);
			}
			
			// @ (function reference)
			else if( c == '@' ){
				curr = new FunctionReferenceOperatorNode(interpreter, null);
			}
			
			// unary or binary minus
			// -=
			else if( expression.length() - i >= 2 && expression.substring(i).startsWith("-=")){
				curr = new AssignSubtractOperatorNode(null,null);
				i++;
			}
			else if( c == '-'){
				// The same rule decides minus: "a-b" is subtraction, while "-b" or "a*-b" is
				// negation.
				if( endsOperand(nodes) ){
					curr = new SubtractOperatorNode(null,null);
				}else{
					curr = new NegationOperatorNode(null);
				}
			}
			// Commas or colons delineate arguments and creates ArgListNodes
			else if( c == ',' || c == ':'){
				// Everything gathered since the last separator becomes one argument, and nodes
				// starts over for the next one.
				if( c == ',' ) comma++;
				if( c == ':' ) colon++;
				// Copy the contents of nodes into args, and clear nodes
				args.add(new ArrayList<ParserTreeNode>(nodes));
				nodes.clear();
			}
			
			// literal string
			else if( c == '"'){
				int place = i;
				while(place != -1){
					// A quote preceded by a backslash does not close the literal, so the search
					// continues after it.
					place = expression.indexOf('"', place+1);
					if(place == -1) break;
					if(expression.charAt(place-1) == '\\') continue;
					break;
				}
				if (place == -1) throw new SyntaxException("Incomplete quotation.");
				// The substring keeps both quotes; getValue strips them.
				curr = new DataNode(getValue(expression.substring(i,place+1)));
				i = place;
			}
			
			// anything else (hopefully variable name, function name, or literal number)
			else{
				// Find the positions of the next occurrence of each operator
				for(int index = 0; index < OPERATORS.length(); index++){
					// The position of each operator character from i on, or -1 where it is absent.
					// The array is fully overwritten on each pass. '(' and '[' are in OPERATORS
					// but ')' and ']' are not, so in "f(x)" the name ends at '('.
					nextOp[index] = expression.indexOf(OPERATORS.charAt(index), i);
				}
				// After sorting, absent operators (-1) come first, and the loop below skips them
				// to reach the nearest operator.
				Arrays.sort(nextOp);
				// Find the next operator sign
				int index;
				for(index = 0; index < nextOp.length && nextOp[index] <= 0; index++);
				// If we've reached the end of the string without reaching an operator, verify
				if( index == nextOp.length ){
					String expr = expression.substring(i).trim();
					Variable v = getValue(expr);
					if( v != null ){
						curr = new DataNode(v);
					}else{
						// A token that is neither a variable nor a literal is taken as a function
						// name. getFunction throws UnknownFunctionException when none matches.
						curr = new FunctionOperatorNode(getFunction(expr),null,null);
					}
					i = expression.length();
				}
				// Otherwise, verify from the beginning of the string to the operator
				else{
					String expr = expression.substring(i, nextOp[index]).trim();
					Variable v = getValue(expr);
					if( v != null ){
						curr = new DataNode(v);
					}else{
						curr = new FunctionOperatorNode(getFunction(expr),null,null);
					}
					// Back up one so the loop's i++ lands on the operator.
					i = nextOp[index]-1;
				}
			}
			
			// Add the token to the list of nodes
			if( curr != null ) nodes.add(curr);
		}
		// Add whatever's left in nodes to args as the last argument
		args.add(nodes);
		
		// Figure out what kind of node it is
		ParserTreeNode node;
		// More than one segment means at least one ',' or ':' appeared.
		if( args.size() != 1){
			// there are commas or colons, so this is an argument list
			node = new ArgListNode();
			for(ArrayList<ParserTreeNode> list : args){
				// An empty segment, as in "a,,b", is stored as null, giving [a, null, b].
				if( list.size() == 0) ((ArgListNode)node).add(null);
				else{
					shrinkNodeList(list);
					if(list.size() > 1) throw new SyntaxException("Could not parse expression.");
					((ArgListNode)node).add(list.get(0));
				}
			}
			// This is not a valid syntax: multiple pieces delineated by commas and colons
			if( comma != 0 && colon != 0 ){
				((ArgListNode)node).setColonDelineated(false);
				((ArgListNode)node).setCommaDelineated(false);
			}else if( comma == 0 && colon != 0){
				((ArgListNode)node).setColonDelineated(true);
				((ArgListNode)node).setCommaDelineated(false);
			}else if( comma != 0 && colon == 0){
				((ArgListNode)node).setColonDelineated(false);
				((ArgListNode)node).setCommaDelineated(true);
			}
			
		}else{
			// no commas or colons, so we have the entire expression yet to be verified, stored in nodes
			shrinkNodeList(nodes);
			
			// There was a syntax error while parsing the expression
			if(nodes.size() > 1) throw new SyntaxException("Could not parse expression.");
			
			node = nodes.get(0);
		}
		
		return node;
	}

	/**
	 * Whether the last node ends an operand: a value, a parenthesized group, or an operator that
	 * takes its operand on its left, such as x++ or (5)math.factorial
	 */
	private static boolean endsOperand(ArrayList<ParserTreeNode> nodes){
		if( nodes.isEmpty() ) return false;
		ParserTreeNode last = nodes.get(nodes.size() - 1);
		return !(last instanceof OperatorNode) || last.isParenthesized()
				|| (((OperatorNode)last).isUnary() && ((OperatorNode)last).isLeftOperandUnary());
	}

	/**
	 * Whether the node is an operator that takes its only operand on its right, such as !a
	 */
	private static boolean isPrefix(ParserTreeNode node){
		return node instanceof OperatorNode && ((OperatorNode)node).isUnary() && !((OperatorNode)node).isLeftOperandUnary();
	}

	/**
	 * Turns a phrase (variable name or literal) into a variable
	 */
	private static Variable getValue(String phrase)throws SyntaxException{
		// Check if it's a variable
		Variable rVar = interpreter.getVariable(phrase);
		// Variables are looked up before literals, so a defined name is never parsed as a literal.
		// The returned variable is marked non-literal.
		if( rVar != null ){
			rVar.setLiteral(false);
			return rVar;
		}
		// Not a variable, so probably a literal
		// Try string literal first
		else if( phrase.startsWith("\"")){
			// Drops the first and last characters, which are the enclosing quotes.
			return new StringVariable(phrase.substring(1, phrase.length() - 1));
		}
		// then number literal
		try{
			// Anything Double.parseDouble accepts is a number, such as "1e3" or "NaN". On failure
			// the method returns null, and the caller tries a function instead.
			return new NumberVariable(Double.parseDouble(phrase));
		}catch(Exception e){
			return null;
		}
	}
	
	/**
	 * Converts a string to a function object
	 */
	static private Function getFunction(String identifier){
		Function rFunc = interpreter.getFunction(identifier);
		if( rFunc == null ) throw new UnknownFunctionException(identifier);
		return rFunc;
	}
	
	/**
	 * Checks to see if a string's parentheses and brackets match
	 */
	private static boolean parensMatch(String statement){
		Stack<String> parens = new Stack<String>();
		boolean quote = false;
		for(int index = 0; index < statement.length(); index++){
			// Each '"' that is not escaped toggles the quoted state, and brackets inside quotes are
			// ignored.
			if( statement.charAt(index) == '"' && (index == 0 || statement.charAt(index-1) != '\\') ) quote = !quote;
			if(!quote){
				if( statement.charAt(index) == '(' ) parens.push("(");
				else if( statement.charAt(index) == ')' ){
					// A closer must match the most recent unclosed opener, so "([)]" fails.
					if(parens.isEmpty() || !parens.pop().equals("(") ) return false;
				}else if( statement.charAt(index) == '[' ) parens.push("[");
				else if( statement.charAt(index) == ']' ){
					if(parens.isEmpty() || !parens.pop().equals("[") ) return false;
				}
			}
		}
		// An opener left unclosed also makes the check fail.
		return parens.isEmpty();
	}
	
	/**
	 * Shrinks a node list by finding the operator with the highest precedence and binding its operands
	 */
	private static void shrinkNodeList(ArrayList<ParserTreeNode> nodes){
		// Bind operators
		while( nodes.size() > 1){
			// This picks the unbound operator with the highest precedence. The strict > keeps the
			// leftmost on ties, so "a-b-c" binds as (a-b)-c, but a prefix operator right after the
			// chosen one is taken instead, so "!!a" binds the inner ! first.
			int maxIndex = -1 ;
			for(int index = 0; index < nodes.size(); index++){
				ParserTreeNode curr = nodes.get(index);
				// Nodes with an operand already set, or with a precedence below 0, count as
				// operands and are never chosen.
				if( maxIndex < 0 && curr.left() == null && curr.right() == null && curr.getPrecedence() >= 0)
					maxIndex = index;
				else if( maxIndex >= 0 && (curr.getPrecedence() > nodes.get(maxIndex).getPrecedence() || (index == maxIndex+1
						 && curr.getPrecedence() == nodes.get(maxIndex).getPrecedence() && isPrefix(curr))) &&
						 curr.left() == null && curr.right() == null)
					maxIndex = index;
			
				
			}
			// There are no operators left
			if( maxIndex == -1 ) break;
			
			OperatorNode max = (OperatorNode) nodes.get(maxIndex);
			if( max.left() != null || max.right() != null ) break; // This shouldn't happen
			// A unary operator takes one neighbour: the left one when isLeftOperandUnary
			// (postfix), otherwise the right one.
			if( max.isUnary() ){
				if( max.isLeftOperandUnary() ){
					max.left(nodes.get(maxIndex-1));
					nodes.remove(maxIndex-1);
				}else{
					max.right(nodes.get(maxIndex+1));
					nodes.remove(maxIndex+1);
				}
				
			}else{
				max.left(nodes.get(maxIndex-1));
				max.right(nodes.get(maxIndex+1));
				// Once the left operand is removed, the operator shifts to maxIndex-1 and the
				// right operand to maxIndex. For [a,+,b] with maxIndex 1, this leaves [+].
				nodes.remove(maxIndex-1);
				nodes.remove(maxIndex);
			}		
		}
	}

	
}
