/*
 * Holds one error string, which stays null until setError stores a value.
 */
package com.dm.impexpJNI;

public class ErrorMessage {
	String errorMsg = null;
	public void setError(String err)
	{
		errorMsg = err;
	}
	public String getError()
	{
		return errorMsg;
	}
	
}
