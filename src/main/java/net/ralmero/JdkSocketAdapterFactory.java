/*
 * Factory that runs JdkPlatform.init when asked but never matches any socket; create returns a new
 * AdapterImpl.
 */
package net.ralmero;

import javax.net.ssl.SSLSocket;

public final class JdkSocketAdapterFactory implements SocketAdapterFactory {
    @Override
    public final SocketAdapter create(SSLSocket sslSocket) {
        return new AdapterImpl();
    }

    @Override
    public final boolean matchesSocket(SSLSocket sslSocket) {
        JdkPlatform.init();
        return false;
    }
}
