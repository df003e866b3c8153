/*
 * Reads a whole input stream as text, either as one string or as an array of lines, decoding as
 * UTF-8 unless readString is given another encoding.
 */
package com.cyvotia.app356595.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class StreamUtils {
	
	public static final String readString(InputStream in) throws IOException {
		return readString(in, "UTF-8");
	}
	
	public static final String readString(InputStream in,  String encoding) throws IOException {
		// Neither method closes the stream, so the caller still owns it.
		if (in != null) {
			StringBuilder result = new StringBuilder();
			// readLine drops line endings and "\n" is added after each line, so "\r\n" input comes
			// back as "\n" and a last line with no ending still gains one.
			BufferedReader r = new BufferedReader(new InputStreamReader(in, encoding));
			String line;
			while ((line = r.readLine()) != null) {
				result.append(line).append("\n");
			}
			return result.toString();
		}
		// A null stream gives an empty string here, but readLines returns null for it.
		return "";
	}
	
	// returns an array of strings, one for each line in the stream
    public static final String[] readLines(InputStream in) throws IOException {
        if (in != null) {
            final List<String> lines = new LinkedList<String>();
            final BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = r.readLine()) != null) {
                lines.add(line + "\n");
            }
            return lines.toArray(new String[lines.size()]);
        }
        return null;
    }

}
