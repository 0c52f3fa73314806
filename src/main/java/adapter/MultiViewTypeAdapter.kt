/*
 * Renders a mixed list where each item supplies its own view type, factory and bind step.
 * Factories are registered lazily while RecyclerView asks for view types. onCreateViewHolder
 * relies on that lookup having already happened for the type.
 */
package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class MultiViewTypeAdapter(
    private val items: ArrayList<ViewTypeItem> = ArrayList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val factories = HashMap<Int, ViewHolderFactory>()

    fun submitList(list: List<ViewTypeItem>) {
        factories.clear()
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        val viewType = item.viewType
        // Only the first item seen with a given view type supplies the factory. Later items of
        // that type reuse it until submitList clears the map.
        if (!factories.containsKey(viewType)) {
            factories[viewType] = item.factory()
        }
        return viewType
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        item.onBind(viewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val factory: ViewHolderFactory? = factories[viewType]
        return factory?.create(parent)
            ?: throw IllegalStateException(
                "Can not find factory for view type: '$viewType'"
            )
    }
}
