/*
 * Maps each MraidStateMachineFactory.State constant to its lower-case name, for example EXPANDED
 * to "expanded".
 */
package mraid.handler;

import com.smaato.sdk.richmedia.mraid.dataprovider.MraidStateMachineFactory;

public abstract class StateNames {
    public static String stateName(MraidStateMachineFactory.State state) {
        switch (state) {
            case HIDDEN:
                return "hidden";
            case EXPANDED:
                return "expanded";
            case RESIZED:
                return "resized";
            case DEFAULT:
                return "default";
            case LOADING:
                return "loading";
            default:
                // Only a constant not listed above reaches this. A null state fails earlier, with
                // a NullPointerException from the switch.
                throw new IllegalArgumentException("Unknown state: " + state);
        }
    }
}
