/*
 * AdVariant identified by an integer index, fixed at construction.
 */
package ads.model2;

public final class IndexVariant implements AdVariant {
    public final int index;

    public IndexVariant(int index) {
        this.index = index;
    }
}
