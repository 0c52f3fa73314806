/*
 * Holds a singleton instance and three services built from ServiceFactory indices 22 to 24. It
 * also has a volatile ServiceLocator slot, so a write to it is visible to every thread that reads
 * it afterwards.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.ServiceLocator;
import com.moloco.sdk.internal.services.encryption.ServiceFactory;

import app.graphics.h0_2;

import vr.u_2;

public final class LazyInstanceHolder {

    public static final LazyInstanceHolder INSTANCE = new LazyInstanceHolder();

    public static final u_2 initializer = h0_2.n(new ServiceFactory(22));

    public static final u_2 adFactory = h0_2.n(new ServiceFactory(23));

    public static final u_2 adCache = h0_2.n(new ServiceFactory(24));

    public static volatile ServiceLocator cachedLocator;
}
