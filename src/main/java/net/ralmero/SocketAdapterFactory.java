/*
 * Decides whether it handles an SSLSocket and creates a SocketAdapter for it.
 */
package net.ralmero;

import javax.net.ssl.SSLSocket;

public interface SocketAdapterFactory {
    public SocketAdapter create(SSLSocket sslSocket) throws NoSuchMethodException;

    public boolean matchesSocket(SSLSocket sslSocket);
}
