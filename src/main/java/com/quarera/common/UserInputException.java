/*
 * Checked throwable holding only a message; it extends Throwable, not Exception.
 */
package com.quarera.common;

public class UserInputException extends Throwable {

	private static final long serialVersionUID = 5194902770490695095L;
	
	public UserInputException (String message){
    	super(message);
    }

}
