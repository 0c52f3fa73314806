/*
 * Network services come from IndexedServiceFactory indices 2 to 5, one per field. Two getters cast
 * the client and transport values, while EventsServiceLocator reads networkSettings through
 * getValue.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport;

import app.graphics.h0_2;

import vr.u_2;

public abstract class NetworkServiceLocator {

    public static final u_2 networkClient = h0_2.n(new IndexedServiceFactory(2));

    public static final u_2 networkSettings = h0_2.n(new IndexedServiceFactory(3));

    public static final u_2 connectivityService = h0_2.n(new IndexedServiceFactory(4));

    public static final u_2 transportService = h0_2.n(new IndexedServiceFactory(5));

    public static Nq.e_2 getNetworkService() {
        return (Nq.e_2) networkClient.getValue();
    }

    public static PersistentTransport getTransportService() {
        return (PersistentTransport) transportService.getValue();
    }
}
