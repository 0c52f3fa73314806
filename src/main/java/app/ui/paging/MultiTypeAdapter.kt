/*
 * Shows a list of MultiTypeItem objects, each supplying its view type, a factory for its holders
 * and its own binding. getItemViewType caches one factory per view type, and onCreateViewHolder
 * reads that cache. This relies on RecyclerView asking for the type before it creates a holder.
 */
package app.ui.paging

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class MultiTypeAdapter(
    private val items: ArrayList<Any> = arrayListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val factoriesByType = hashMapOf<Int, AdapterImpl2>()

    fun replaceItems(newItems: List<Any>) {
        // Emptying the cache lets the factories be rebuilt from the new items.
        factoriesByType.clear()
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position] as MultiTypeItem
        val viewType = item.viewType
        if (!factoriesByType.containsKey(viewType)) {
            factoriesByType[viewType] = item.factory()
        }
        return viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position] as MultiTypeItem
        item.onBind(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        factoriesByType[viewType]?.create(parent)?.let {
            return it
        }
        error("Can not find factory for view type: '$viewType'")
    }
}
