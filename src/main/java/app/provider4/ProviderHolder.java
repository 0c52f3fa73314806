/*
 * Mutable holder that pairs an ActivityHolder with a ValueSupplier.
 */
package app.provider4;

import inject.ActivityHolder;

public final class ProviderHolder {
    public ActivityHolder callback;

    public ValueSupplier provider;
}
