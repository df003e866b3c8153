/*
 * Apache HttpClient SSL socket factory that makes its sockets from its own TLS SSLContext, both
 * when layering over an existing socket and for new unconnected ones.
 */
package com.cyvotia.app356595.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TrustAllSocketFactory extends SSLSocketFactory {
    private SSLContext sslContext = null;

    public TrustAllSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        // The truststore goes only to the parent constructor, while the sockets below come from
        // sslContext.
        super(truststore);
        sslContext = SSLContext.getInstance("TLS");
        // Passing null key managers, trust managers and random source makes init use the platform
        // defaults.
        sslContext.init(null, null, null);
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public final Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
