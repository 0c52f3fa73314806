/*
 * Holds the events repository, user tracker and session service, built from IndexedServiceFactory
 * indices 7 to 9. It also assembles an EventsService from services spread across several locators.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.services.AdFill;
import com.moloco.sdk.internal.services.DeviceInfo;
import com.moloco.sdk.internal.services.NetworkSettings;
import com.moloco.sdk.internal.services.events.EventsService;
import com.moloco.sdk.internal.services.proto.ProtoSerializer;
import com.moloco.sdk.internal.services.usertracker.UserTracker;
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.SessionService;

import app.graphics.h0_2;

import vr.u_2;

public abstract class EventsServiceLocator {

    public static final u_2 eventsRepository = h0_2.n(new IndexedServiceFactory(7));

    public static final u_2 userTracker = h0_2.n(new IndexedServiceFactory(8));

    public static final u_2 sessionService = h0_2.n(new IndexedServiceFactory(9));

    /**
     * Builds a new EventsService on each call. Its eight dependencies come from the device,
     * network and persistence locators and from this class, in constructor order. Any cast fails
     * if a stored value has another type.
     */
    public static EventsService createEventsService() {
        return new EventsService(DeviceServiceLocator.getAppInfoService(), (NetworkSettings) NetworkServiceLocator.networkSettings.getValue(), DeviceServiceLocator.getScreenInfoService(), (DeviceInfo) DeviceServiceLocator.deviceInfo.getValue(), (UserTracker) userTracker.getValue(), (AdFill) PersistenceServiceLocator.adFill.getValue(), (ProtoSerializer) PersistenceServiceLocator.protoSerializer.getValue(), (SessionService) sessionService.getValue());
    }
}
