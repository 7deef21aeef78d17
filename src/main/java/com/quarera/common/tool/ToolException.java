/*
 * Pulls short labels out of stack-trace text, such as the text stack2string builds.
 * getClassAndMethod returns the first colon-separated piece of any line that is a dotted
 * identifier, with an optional trailing word, usually the exception's class name. getFirstMethod
 * returns a compact label for the first com.quarera frame. Both return null when nothing matches.
 * stack2string renders a Throwable's trace between dashed lines.
 */
package com.quarera.common.tool;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToolException {
	
	/**
	 * Needs at least two dot-separated identifiers, as in java.lang.IllegalStateException. A frame
	 * piece such as "at com.x.Y.m(Y.java" fails because of its inner space and its parenthesis.
	 */
	private static final String PACKAGE_NAME = "^([a-zA-Z_]+(\\.[a-zA-Z_]{1}[a-zA-Z0-9_]*)+( [a-zA-Z_]+)?)$";
	private static final String METHOD_NAME = "^at com\\.quarera((\\.[a-zA-Z_]{1}[a-zA-Z0-9_]*)+( [a-zA-Z_]+)?)\\.([a-zA-Z_]+)\\(([a-zA-Z_]+\\.java:([0-9])+)\\)$";

	public static final Pattern packagePattern = Pattern.compile(PACKAGE_NAME);
	public static final Pattern methodPattern = Pattern.compile(METHOD_NAME);
	
	public static String getClassAndMethod(String errorDetails){
		String[] error = errorDetails.split("\n");
		
		for(String line : error){
			String[] id = line.split(":");
			for(String item : id){
				// trim also strips the \r left behind when CRLF text is split on \n.
				Matcher matcher = packagePattern.matcher(item.trim());
				if(matcher.matches()){
					return matcher.group(1);
				}
			}	
		}
		return null;
	}

	public static String getFirstMethod(String errorDetails) {
		String[] error = errorDetails.split("\n");
		for(String line : error){
			Matcher matcher = methodPattern.matcher(line.trim());
			if(matcher.matches()){
				// "at com.quarera.a.B.run(B.java:12)" gives "B.run:12". Only frames under
				// com.quarera with a line number match.
				return matcher.group(5).replace(".java", "."+matcher.group(4));
			}
		}	
		return null;
	}
	
	
	 public static String stack2string(Throwable e) {
	        try {
	            StringWriter sw = new StringWriter();
	            e.printStackTrace(new PrintWriter(sw));
	            return "------\r\n" + sw.toString() + "------\r\n";
	        } catch (Exception e2) {
	            // Any failure while printing yields this fixed text instead of a thrown exception.
	            return "bad stack2string";
	        }
	    }
}
