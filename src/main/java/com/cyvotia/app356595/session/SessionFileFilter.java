/*
 * Accepts only regular files whose names start with "session_", the prefix Session uses for its
 * keys.
 */
package com.cyvotia.app356595.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {

    @Override
    public final boolean accept( File file ) {

        return file.isFile() && file.getName().startsWith( "session_" );
    }
}
