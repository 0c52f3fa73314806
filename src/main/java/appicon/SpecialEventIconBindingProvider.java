/*
 * On each get() call, supplies a new SpecialEventIconBinding built from the object held in the
 * ActivityHolder's instance field.
 */
package appicon;

import inject.ActivityHolder;
import inject.Provider2;

import android.content.Context;

public final class SpecialEventIconBindingProvider implements Provider2 {
    public final ActivityHolder contextProvider;

    public SpecialEventIconBindingProvider(ActivityHolder activityHolder) {
        this.contextProvider = activityHolder;
    }

    @Override
    public Object get() {
        // The held instance is cast to Context, so a holder holding anything else throws
        // ClassCastException here.
        return new SpecialEventIconBinding((Context) this.contextProvider.instance);
    }
}
