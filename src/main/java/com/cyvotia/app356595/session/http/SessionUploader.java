/*
 * Reports a session to the configured host with one HTTP GET and tells the caller whether it must
 * be queued for retry. prepareUrl runs first: it either builds the request URL from device, app
 * and build ids plus an MD5 signature, or disables sending when sessions are off or no host is
 * set. send then returns true when disabled or on a 200 reply, and false on any other status or an
 * IOException.
 */
package com.cyvotia.app356595.session.http;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.config.AppConfig;
import com.cyvotia.app356595.session.Transmittable;
import com.cyvotia.app356595.session2.TrackerModule;
import com.cyvotia.app356595.util.Md5Hex;
import com.cyvotia.app356595.util.Strings;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class SessionUploader implements Transmittable {

    private String url;
    /**
     * Only prepareUrl clears this; once false, send skips the request and reports success.
     */
    private boolean enabled = true;

    public final void prepareUrl() {
        
        final AppConfig cfg = AppContext.getInstance().getConfigModule().getAppConfig();
        // Both the session.enabled property and a non-blank host are required; failing either
        // disables sending instead of building a URL.
        if( AppContext.getInstance().getConfigModule().getProperties().getBoolean( "session.enabled" ) &&
        		!Strings.isBlankOrNull( cfg.getCyvotiaHost() ) ) {
        	
            final String deviceId = cfg.getDeviceId();
            final int appPk = cfg.getAppPk();
            final String buildPk = cfg.getBuildPk();

            // Request signature: upper-case hash of salt, device id and app id
            final String k = Md5Hex.hexDigest( "<SESSION_SALT>" + deviceId + appPk ).toUpperCase();

            // The path falls back to /analytics/log_application_download when session.url.root is
            // absent.
            final String sessionRoot = AppContext.getInstance().getConfigModule().getProperties()
                .getProperty( "session.url.root", "/analytics/log_application_download" );

            url = cfg.getCyvotiaHost() + sessionRoot + "?udid=" + deviceId + "&app=" + appPk + "&build=" +
                buildPk +
                "&k=" + k;
        }
        else {
        	
        	enabled = false;
        }
    }

    @Override
    public final boolean send() {

        if( enabled ) {
        	
	        DefaultHttpClient httpclient = null;
	        
	        try {
	            httpclient = new DefaultHttpClient();
	            TrackerModule.getLogger().log( "Calling session api [" + url + "]" );
	            
	            HttpResponse response = httpclient.execute( new HttpGet( url ) );
	            Integer code = response.getStatusLine().getStatusCode();
	            // Only exactly 200 counts as success; any other code, other 2xx included, returns
	            // false so the session is kept for later.
	            if( code != 200 ) {
	
	                TrackerModule.getLogger().warn( "Session api responded with [" + code + "].  Session will be queued" );
	                return false;
	            }
	        }
	        catch( IOException e ) {

	            TrackerModule.getLogger().warn( "Session api failed [" + e.getMessage() + "].  Session will be queued" );
	            return false;
	        }
	        finally {
	        	
	        	// Runs on every path through the try, including both early returns, releasing the
	        	// client's connections.
	        	httpclient.getConnectionManager().shutdown();
	        }
        }

        // Reached when sending is disabled or the reply was 200.
        return true;
    }
}
