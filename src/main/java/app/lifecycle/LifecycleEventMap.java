/*
 * Lookup tables that turn an enum constant's ordinal into a small case number starting at 1, with
 * 0 left for any unmapped constant. The first table covers the androidx Lifecycle.Event values and
 * the second the app's LifecycleEvent values. Both are filled once, in the static initializer.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleEventMap {
    /**
     * Sized from values(), so every ordinal indexes in range. For example, the slot at ON_RESUME's
     * ordinal holds 3.
     */
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event = new int[Lifecycle.Event.values().length];
    public static final int[] $SwitchMap$app$lifecycle$LifecycleEvent;

    static {
        // Each assignment sits in its own guard, so a constant missing at runtime leaves its slot
        // at 0 instead of breaking class setup.
        try {
            $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_START.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_RESUME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_PAUSE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_STOP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_DESTROY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_ANY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        // The literal indices follow LifecycleEvent's declaration order, so ON_PAUSE, ordinal 3,
        // maps to 4.
        $SwitchMap$app$lifecycle$LifecycleEvent = new int[LifecycleEvent.values().length];
        try {
            $SwitchMap$app$lifecycle$LifecycleEvent[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$lifecycle$LifecycleEvent[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$lifecycle$LifecycleEvent[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$lifecycle$LifecycleEvent[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$lifecycle$LifecycleEvent[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$lifecycle$LifecycleEvent[5] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
