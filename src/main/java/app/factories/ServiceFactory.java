/*
 * Makes a brand-new AppService on every get call and caches nothing.
 */
package app.factories;

import inject.Factory;

public final class ServiceFactory implements Factory {
    @Override
    public Object get() {
        return new AppService();
    }
}
