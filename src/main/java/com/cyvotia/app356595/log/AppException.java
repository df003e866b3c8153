/*
 * Checked exception for app errors, built empty or around a cause.
 */
package com.cyvotia.app356595.log;

public class AppException extends Exception{

	public AppException(){
		
		super();
	}
	
	public AppException(Throwable throwable){
		
		super(throwable);
	}	
}
