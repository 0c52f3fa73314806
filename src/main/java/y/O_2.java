/*
 * Subclass of N_2 that stores a Z_2 at construction and returns it from a().
 */
package y;

public final class O_2 extends N_2 {
    public final Z_2 d;

    public O_2(Z_2 state) {
        super(null);
        this.d = state;
    }

    @Override
    public final Z_2 a() {
        return d;
    }
}
