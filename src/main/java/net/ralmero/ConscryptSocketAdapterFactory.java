/*
 * Factory that claims an SSLSocket only when Conscrypt is available and the socket is a Conscrypt
 * socket; create returns a new ConscryptSocketAdapter without inspecting the socket.
 */
package net.ralmero;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptSocketAdapterFactory implements SocketAdapterFactory {
    @Override
    public final SocketAdapter create(SSLSocket sslSocket) {
        return new ConscryptSocketAdapter();
    }

    @Override
    public final boolean matchesSocket(SSLSocket sslSocket) {
        ConscryptSocketAdapter.Companion.getClass();
        return ConscryptAvailability.isAvailable() && Conscrypt.isConscrypt(sslSocket);
    }
}
