/*
 * Maps PromoType ordinals 2, 0, 5, 6, 7 and 8 to switch case numbers 1 to 6 in that order; all
 * other ordinals stay 0. PromoType needs at least nine constants, or a write throws
 * ArrayIndexOutOfBoundsException, which these catches do not handle.
 */
package app.promo.hub;

import lanvitec.PromoType;

public abstract class PromoTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[PromoType.values().length];
        try {
            mapping[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[5] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[6] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[7] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[8] = 6;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
