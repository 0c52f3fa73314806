/*
 * Builds a new NotificationManager on each get call from the JsonParser the injected provider
 * returns. A provider holding any other type fails the cast.
 */
package app.factories;

import app.parsing.JsonParser;

import inject.DataProvider;
import inject.Factory;

public final class NotificationManagerFactory implements Factory {
    public final DataProvider dependencyProvider;


    public NotificationManagerFactory(DataProvider dependencyProvider) {
        this.dependencyProvider = dependencyProvider;
    }

    @Override
    public Object get() {
        JsonParser parser = (JsonParser) dependencyProvider.get();

        return new NotificationManager(parser);
    }

}
