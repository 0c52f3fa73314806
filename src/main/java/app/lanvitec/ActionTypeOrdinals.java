/*
 * Maps ActionType ordinals to switch case numbers, AD to 1 and OPEN_STORE to 2, skipping any
 * constant absent at runtime and leaving all other slots 0.
 */
package app.lanvitec;

import com.ixtenix.felis.lanvitec.dreambubble.data.ActionType;

public abstract class ActionTypeOrdinals {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ActionType.values().length];
        try {
            mapping[ActionType.AD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ActionType.OPEN_STORE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
