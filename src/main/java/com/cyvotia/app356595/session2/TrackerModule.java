/*
 * Owns one Android logger, created with the component and whose level is reset on each start;
 * other code reaches it through a static getter.
 */
package com.cyvotia.app356595.session2;

import android.content.Context;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.logger.AbstractLogger;
import com.cyvotia.app356595.logger.AndroidLogger;

/**
 * Holds the application logger.
 * 
 */
public final class TrackerModule extends BaseComponent {
    
    private AndroidLogger logger;
    
    /**
     * Creates new component.
     */
    public TrackerModule() {
        logger = new AndroidLogger();
    }
    
    /** {@inheritDoc} */
    @Override
    protected final boolean onStart(Context context) {
        if(logger != null) {
            logger.resetLevel();
        }
        return true;
    }


    public static final AbstractLogger getLogger() {
        // Looks the component up in AppContext on every call, so it needs the tracker registered
        // under TRACKER_MODULE; the logger exists even before onStart.
        return ((TrackerModule)AppContext.getInstance().getComponent(AppContext.TRACKER_MODULE)).logger;
    }

}
