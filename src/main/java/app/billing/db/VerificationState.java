/*
 * Verification states that Moshi serializes by short names, for example Verified as "v".
 */
package app.billing.db;

public enum VerificationState {
    @com.squareup.moshi.Json(name = "u")
    Unverified,

    @com.squareup.moshi.Json(name = "v")
    Verified,

    @com.squareup.moshi.Json(name = "cN")
    ConsumerNotified;

    private static final kotlin.enums.EnumEntries<VerificationState> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
