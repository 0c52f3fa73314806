/*
 * The table is filled once, in the static initializer, and read afterwards through the public
 * array.
 */
package app.ui.lifecycle;

import androidx.lifecycle.Lifecycle;

// Maps lifecycle events to the case numbers of a switch over them.
public abstract class LifecycleEventSwitchMap
{
    public static final int[] $EnumSwitchMapping$0;

    static
    {
        // The array is sized by the enum's constant count, so any ordinal is a valid index. Events
        // not set below keep Java's default value of 0.
        int[] mapping = new int[Lifecycle.Event.values().length];
        // Each store has its own try, so if an event constant is absent at run time, only that one
        // entry is skipped.
        try
        {
            mapping[Lifecycle.Event.ON_CREATE.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored) {}
        try
        {
            mapping[Lifecycle.Event.ON_RESUME.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored) {}
        try
        {
            mapping[Lifecycle.Event.ON_STOP.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored) {}
        try
        {
            mapping[Lifecycle.Event.ON_DESTROY.ordinal()] = 4;
        }
        catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
