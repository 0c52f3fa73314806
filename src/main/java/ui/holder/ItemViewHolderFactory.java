package ui.holder;

/**
 * Companion of {@link ItemViewHolder}, built once when that class initialises.
 */
public final class ItemViewHolderFactory {
    public ItemViewHolderFactory(Object marker) {
    }
}
