/*
 * RecyclerView holder that keeps an ItemBinding whose root is the item view. FACTORY is a shared
 * factory built with null.
 */
package ui.holder;

import androidx.recyclerview.widget.RecyclerView;

import databinding.ItemBinding;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public static final ItemViewHolderFactory FACTORY = new ItemViewHolderFactory(null);

    public final ItemBinding item;

    public ItemViewHolder(ItemBinding binding) {
        super(binding.root);
        this.item = binding;
    }
}
