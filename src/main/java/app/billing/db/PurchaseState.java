package app.billing.db;

/**
 * Constants carry short annotated names; change one only together with whatever reads it.
 */
public enum PurchaseState {
    @rl.n_2(name = "e")
    Expired,

    @rl.n_2(name = "bP")
    BuyPending,

    @rl.n_2(name = "bC")
    BuyCompleted,

    @rl.n_2(name = "cBC")
    ConfirmedByConsumer,

    @rl.n_2(name = "cOS")
    ConfirmedOnStore;

    private static final jq.a_2 $ENTRIES = jq.b_2.a(values());
}
