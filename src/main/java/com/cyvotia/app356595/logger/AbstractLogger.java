/*
 * Level-based logging contract for concrete loggers to implement, where log forwards to debug and
 * so is dropped whenever the subclass suppresses debug output.
 */
package com.cyvotia.app356595.logger;

public abstract class AbstractLogger {

	public abstract void debug(String message);
	public abstract void error(String message);
	public abstract void errorWithThrowable(String message, Throwable throwable);
	public abstract void info(String message);
	public abstract void warn(String message);
	public abstract void warnWithThrowable(String message, Throwable throwable);
	public abstract boolean isDebugEnabled();

	/**
	 * Plain trace message, written at debug level.
	 */
	public void log(String message) {
		debug(message);
	}
	
}
