/*
 * Immutable value object. Equality and hashing cover all three fields, so two expiries match only
 * when the born time, the maximum age and the reason all agree.
 */
package adcall;

/**
 * Expiry of a loaded ad: when it was born, its maximum age and the reason.
 */
public final class Expiry {
    public final long bornAtMillis;
    public final long maxAgeMillis;
    public final ExpiryReason reason;

    public Expiry(long bornAtMillis, long maxAgeMillis, ExpiryReason reason) {
        this.bornAtMillis = bornAtMillis;
        this.maxAgeMillis = maxAgeMillis;
        this.reason = reason;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Expiry)) {
            return false;
        }
        Expiry expiry = (Expiry) obj;
        // Compares reason by reference, not with equals.
        if (this.bornAtMillis != expiry.bornAtMillis || this.maxAgeMillis != expiry.maxAgeMillis || this.reason != expiry.reason) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Uses the usual multiply-by-31 combine. For example, bornAt 10 and maxAge 1000 give
        // (10*31+1000)*31 = 40610, plus the reason's hash. A null reason throws
        // NullPointerException here, while toString prints it as null.
        return (Long.hashCode(this.bornAtMillis) * 31 + Long.hashCode(this.maxAgeMillis)) * 31 + this.reason.hashCode();
    }

    public final String toString() {
        return "Expiry(bornAtMillis=" + this.bornAtMillis + ", maxAgeMillis=" + this.maxAgeMillis + ", reason=" + this.reason + ")";
    }
}
