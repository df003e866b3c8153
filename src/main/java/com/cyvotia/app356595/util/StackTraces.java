/*
 * Renders a Throwable and its full stack trace into one String.
 */
package com.cyvotia.app356595.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class StackTraces {
    /**
     *
     * @param t
     * @return a string representation of a Throwable and its stack trace
     */
    public final static String stackTraceToString(Throwable t) {
        // The message is only a fallback, returned if flushing the writer throws IOException.
        String stackTrace = t.getMessage();
        Writer writer = new StringWriter();
        // The trace is printed into an in-memory StringWriter, so writer.toString() holds all the
        // text that printStackTrace wrote.
        PrintWriter printWriter = new PrintWriter(writer, true);
        t.printStackTrace(printWriter);
        try {
            printWriter.flush();
            writer.flush();
            stackTrace = writer.toString();
        } catch (IOException ignored) {
        }
        return stackTrace;
    }
}
