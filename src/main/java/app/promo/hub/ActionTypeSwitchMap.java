/*
 * Maps EmbeddedPromotionActionType ordinals to switch case numbers: AD maps to 1 and every other
 * constant stays 0.
 */
package app.promo.hub;

import com.ixtenix.felis.lanvitec.hub.data.EmbeddedPromotionActionType;

public abstract class ActionTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[EmbeddedPromotionActionType.values().length];
        try {
            mapping[EmbeddedPromotionActionType.AD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
