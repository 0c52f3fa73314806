/*
 * Boxes an int input kind, with Touch as 1 and Keyboard as 2, and compares, hashes and prints by
 * that value alone. Any other value prints as "Error", for example InputKind(3).
 */
package input.kind;

public final class InputKind {
    public static final int Touch;
    public static final int Keyboard;
    public final int value;

    static {
        Touch = 1;
        Keyboard = 2;
    }

    public InputKind(int value) {
        this.value = value;
    }

    /**
     * Always allocates a new instance, so two boxes of the same kind are equal by equals but not
     * by ==.
     */
    public static final InputKind box_impl(int i) {
        return new InputKind(i);
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof InputKind) {
            int otherValue = ((InputKind) o).unbox_impl();
            if (value == otherValue) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes only the int value, which keeps hashCode consistent with equals.
        return Integer.hashCode(value);
    }

    @Override
    public final String toString() {
        if (value == Touch) {
            return "Touch";
        }
        if (value == Keyboard) {
            return "Keyboard";
        }
        return "Error";
    }

    public final int unbox_impl() {
        return value;
    }
}
