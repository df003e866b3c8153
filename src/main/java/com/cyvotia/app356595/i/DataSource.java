/*
 * Supplies the URL from which a resource is loaded.
 */
package com.cyvotia.app356595.i;

public interface DataSource {
    
    public String getUrl();
    
}
