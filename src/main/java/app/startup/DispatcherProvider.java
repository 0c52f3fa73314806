/*
 * A factory whose get always returns the shared AdServiceFacade.INSTANCE, never a new object.
 */
package app.startup;

import app.ads.facade.AdServiceFacade;

import inject.Factory;

public final class DispatcherProvider implements Factory {
    @Override
    public Object get() {
        return AdServiceFacade.INSTANCE;
    }
}
