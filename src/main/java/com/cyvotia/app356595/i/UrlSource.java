/*
 * Immutable DataSource that returns the URL string given at construction.
 */
package com.cyvotia.app356595.i;

public final class UrlSource implements DataSource {
    
    private String url;
    
    public UrlSource(String url) {
        this.url = url;
    }
    
    @Override
    public final String getUrl() {
        return url;
    }
    
}
