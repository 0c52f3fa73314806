/*
 * Maps each PurchaseState ordinal to a fixed case number from 1 to 5 for switches over that enum;
 * any ordinal left unmapped stays 0.
 */
package app.billing.purchase;

import app.billing.db.PurchaseState;

public abstract class PurchaseStateMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[PurchaseState.values().length];
        // Each entry has its own try block, so a constant missing from the enum at run time skips
        // only that entry; for example, if Expired were absent, entries 1 through 4 would still
        // load.
        try {
            iArr[PurchaseState.BuyPending.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[PurchaseState.BuyCompleted.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[PurchaseState.ConfirmedByConsumer.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[PurchaseState.ConfirmedOnStore.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[PurchaseState.Expired.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = iArr;
    }
}
