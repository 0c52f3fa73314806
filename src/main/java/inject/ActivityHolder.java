package inject;

import androidx.fragment.app.FragmentActivity;

import javax.inject.Provider;

/**
 * Hands out the one instance that a per-activity component was built over: its activity, or the
 * activity's lifecycle. Raw, so that it serves where a provider of the activity is asked for.
 */
@SuppressWarnings("rawtypes")
public final class ActivityHolder implements Provider {
    public final Object activity;

    private ActivityHolder(Object activity) {
        this.activity = activity;
    }

    @Override
    public Object get() {
        return activity;
    }

    public static ActivityHolder create(FragmentActivity activity) {
        return new ActivityHolder(activity);
    }

    public static ActivityHolder of(Object instance) {
        return new ActivityHolder(instance);
    }
}
