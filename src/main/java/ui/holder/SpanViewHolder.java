/*
 * RecyclerView holder over a SpanItemBinding's root view. It also keeps an ImageSpan from its
 * creator, so binding code can reach both.
 */
package ui.holder;

import android.text.style.ImageSpan;

import androidx.recyclerview.widget.RecyclerView;

import binding.SpanItemBinding;

public final class SpanViewHolder extends RecyclerView.ViewHolder {

    public final SpanItemBinding data;
    public final ImageSpan span;

    public SpanViewHolder(SpanItemBinding binding, ImageSpan imageSpan) {
        super(binding.root);
        this.data = binding;
        this.span = imageSpan;
    }
}
