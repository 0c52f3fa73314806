/*
 * Holds one service, built by h0_2.n from IndexedServiceFactory index 6.
 */
package com.moloco.sdk.service_locator;

import app.graphics.h0_2;

import vr.u_2;

public abstract class DeferredServiceLocator {

    public static final u_2 service = h0_2.n(new IndexedServiceFactory(6));
}
