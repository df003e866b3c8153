package com.cyvotia.app356595.util;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

// accepts every certificate chain without checking it
final class TrustAllManager implements X509TrustManager {
    /**
     * The socket factory that uses this trust manager.
     */
	private TrustAllSocketFactory factory;
	
    /**
     * The factory is only stored.
     */
    TrustAllManager(TrustAllSocketFactory factory) {
        this.factory = factory;
    }
	
    /**
     * An empty method accepts every client chain.
     */
    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
    	
    }

    /**
     * An empty method accepts every server chain.
     */
    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) {
    	
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // Returns null, not an empty array.
        return null;
    }

}
