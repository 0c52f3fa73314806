package app.billing.db;

/**
 * Constants carry short annotated names; change one only together with whatever reads it.
 */
public enum VerificationState {
    @rl.n_2(name = "u")
    Unverified,

    @rl.n_2(name = "v")
    Verified,

    @rl.n_2(name = "cN")
    ConsumerNotified;

    private static final jq.a_2 $ENTRIES = jq.b_2.a(values());
}
