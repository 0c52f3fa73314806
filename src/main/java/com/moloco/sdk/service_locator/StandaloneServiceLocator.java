/*
 * Holds one service, built by h0_2.n from ServiceFactory index 14, distinct from the index 13 used
 * by SingletonServiceLocator.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.services.encryption.ServiceFactory;

import app.graphics.h0_2;

import vr.u_2;

public abstract class StandaloneServiceLocator {

    public static final u_2 service = h0_2.n(new ServiceFactory(14));
}
