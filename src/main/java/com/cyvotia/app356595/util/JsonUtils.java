package com.cyvotia.app356595.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

// JSON parsing utility functions
//
public final class JsonUtils {
	// reads the stream as UTF-8 text and converts it to a JSONObject
    public static final JSONObject parseJson( InputStream in )
            throws IOException, JSONException {
        String json = StreamUtils.readString(in, "UTF-8");
        // Throws JSONException unless the text is one JSON object; a null stream gives empty text
        // and so fails.
        return new JSONObject(json);
    }
}
