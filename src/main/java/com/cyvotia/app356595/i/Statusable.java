/*
 * Holds an integer result code that loaders read and overwrite.
 */
package com.cyvotia.app356595.i;

public interface Statusable {
    
    public int getStatus();
    
    public void setStatus(int status);
    
}
