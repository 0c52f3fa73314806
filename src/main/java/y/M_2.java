/*
 * Subclass of L_2 that stores a Z_2 at construction and returns it from a().
 */
package y;

public final class M_2 extends L_2 {
    public final Z_2 c;

    public M_2(Z_2 state) {
        super(null);
        this.c = state;
    }

    @Override
    public final Z_2 a() {
        return c;
    }
}
