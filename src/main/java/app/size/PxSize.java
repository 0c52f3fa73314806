/*
 * Wraps a positive pixel count as a Size2. Two instances are equal when their px values match, and
 * toString prints the bare number.
 */
package app.size;

/**
 * Represents a size in pixels.
 */
public final class PxSize extends Size2 {
    public final int px;

    public PxSize(final int px) {
        super(null);
        this.px = px;

        // The check runs after the assignment, but 0 or any negative value still throws before the
        // object can be used.
        if (px <= 0) {
            throw new IllegalArgumentException("px must be > 0.");
        }
    }

    @Override
    public boolean equals(final Object other) {
        return this == other || (other instanceof PxSize && px == ((PxSize) other).px );
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(px);
    }

    @Override
    public String toString() {
        return String.valueOf(px);
    }
}
