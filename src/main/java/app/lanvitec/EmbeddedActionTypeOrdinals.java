/*
 * Gives each EmbeddedPromotionActionType ordinal a switch case number: the AD slot gets 1 and the
 * OPEN_STORE slot gets 2. A constant missing at runtime is skipped, and every other slot stays 0.
 */
package app.lanvitec;

import com.ixtenix.felis.lanvitec.hub.data.EmbeddedPromotionActionType;

public abstract class EmbeddedActionTypeOrdinals {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[EmbeddedPromotionActionType.values().length];
        try {
            mapping[EmbeddedPromotionActionType.AD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[EmbeddedPromotionActionType.OPEN_STORE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
