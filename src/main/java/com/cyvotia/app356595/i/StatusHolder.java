package com.cyvotia.app356595.i;

import com.cyvotia.app356595.cache.ResultCodes;

/**
 * Holds a status code; every new instance starts at FAIL until a loader overwrites it.
 */
public abstract class StatusHolder implements Statusable {
    
    /**
	 * The status
	 */
	private int status = ResultCodes.FAIL;
    
    @Override
    public final int getStatus() {
        return status;
    }

    @Override
    public final void setStatus(int status) {
        this.status = status;
    }
    
}
