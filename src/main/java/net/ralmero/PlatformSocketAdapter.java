/*
 * Passes an SSLSocket supertype to AdapterImpl3, whose construction may throw
 * NoSuchMethodException; exposes a shared Companion.
 */
package net.ralmero;

import javax.net.ssl.SSLSocket;

public final class PlatformSocketAdapter extends AdapterImpl3 {
    public static final Companion Companion = new Companion(null);

    public PlatformSocketAdapter(Class<? super SSLSocket> cls) throws NoSuchMethodException {
        super(cls);
    }
}
