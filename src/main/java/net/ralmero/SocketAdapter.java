/*
 * Contract for TLS socket adapters: set TLS extensions for a hostname and protocol list, read the
 * selected protocol, report support and socket matching.
 */
package net.ralmero;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

public interface SocketAdapter {
    public void configureTlsExtensions(SSLSocket socket, String hostname, List protocols) throws IOException, NoSuchMethodException;

    public String getSelectedProtocol(SSLSocket socket) throws NoSuchMethodException;

    public boolean isSupported();

    public boolean matchesSocket(SSLSocket socket);
}
