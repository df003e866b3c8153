/*
 * AppException subclass with the same two constructors, empty or around a cause.
 */
package com.cyvotia.app356595.log;

public final class WrappedAppException extends AppException {

	public WrappedAppException(){
		
		super();
	}
	
	public WrappedAppException(Throwable throwable){
		
		super(throwable);
	}	
}
