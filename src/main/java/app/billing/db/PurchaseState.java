/*
 * Purchase states that Moshi reads and writes under short JSON names, for example BuyPending as
 * "bP" instead of its constant name.
 */
package app.billing.db;

public enum PurchaseState {
    @com.squareup.moshi.Json(name = "e")
    Expired,

    @com.squareup.moshi.Json(name = "bP")
    BuyPending,

    @com.squareup.moshi.Json(name = "bC")
    BuyCompleted,

    @com.squareup.moshi.Json(name = "cBC")
    ConfirmedByConsumer,

    @com.squareup.moshi.Json(name = "cOS")
    ConfirmedOnStore;

    private static final kotlin.enums.EnumEntries<PurchaseState> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
