/*
 * Sends an error to the app's error tracker when one is set, and to the tracker module's logger,
 * printing the stack trace when there is no logger. The warning helpers write straight to that
 * logger.
 */
package com.cyvotia.app356595.log;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.logger.AbstractLogger;
import com.cyvotia.app356595.session2.TrackerModule;

public final class ErrorReporter {

	public static final void report(Throwable t) {

		if ( AppContext.getInstance().getErrorTracker() != null) {
			AppContext.getInstance().getErrorTracker().logError(t);
		}
		
		AbstractLogger logger = TrackerModule.getLogger();
		if ( logger != null){			
			logger.errorWithThrowable(t.getMessage(), t);			
		} else{
			t.printStackTrace();
		}
	}
	
	public static final void logWarning(String message, Throwable throwable) {
		TrackerModule.getLogger().warnWithThrowable(message, throwable);
	}	
	
	public static final void logWarningMessage(String message, Throwable throwable) {
		// Joins the text with a colon and no stack trace, e.g. "load failed" and a cause saying
		// "timeout" give "load failed:timeout".
		TrackerModule.getLogger().warn(message + ":" + throwable.getMessage());
	}
	
}
