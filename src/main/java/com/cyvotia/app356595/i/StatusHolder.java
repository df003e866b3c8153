package com.cyvotia.app356595.i;

/**
 * Holds a status code; every new instance starts at 268435456 until a loader overwrites it.
 */
public abstract class StatusHolder implements Statusable {
    
    /**
	 * The status
	 */
	private int status = 268435456;
    
    @Override
    public final int getStatus() {
        return status;
    }

    @Override
    public final void setStatus(int status) {
        this.status = status;
    }
    
}
