/*
 * Holds one shared instance of each of three providers; FACTORY_PACKAGE_NAME holds the one
 * returning BackendDefaults.DEFAULT_BACKEND.
 */
package app.storage;

public abstract class EventStoreProviders {
   public static final EventsPackageProvider FACTORY_EVENTS_PACKAGE = new EventsPackageProvider();
   public static final DefaultBackendProvider FACTORY_PACKAGE_NAME = new DefaultBackendProvider();
   public static final EventStoreConfigProvider FACTORY_CONFIG = new EventStoreConfigProvider();
}
