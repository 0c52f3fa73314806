/*
 * Shows at most one footer row for a paging load state: the row exists while loading or after an
 * error, and is gone otherwise. Assigning loadState decides which RecyclerView change to announce,
 * and binding shows the progress bar only while loading.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.paging.LoadState
import androidx.paging.LoadState.Error as LoadError
import androidx.paging.LoadState.Loading
import androidx.paging.LoadState.NotLoading

class LoadStateAdapter(
    private val backgroundRes: Int? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts as not loading, so the adapter begins with zero items.
     */
    var loadState: LoadState = NotLoading(false)
        set(value) {
            // Compares footer visibility before and after the change. For example, Loading to
            // Error keeps the row and only rebinds it, while Loading to NotLoading removes it.
            if (field != value) {
                val hadFooter = isFooterVisible(field)
                val hasFooter = isFooterVisible(value)
                when {
                    hadFooter && !hasFooter -> notifyItemRemoved(0)
                    !hadFooter && hasFooter -> notifyItemInserted(0)
                    hadFooter && hasFooter -> notifyItemChanged(0)
                }
                field = value
            }
        }

    /**
     * Only Loading or Error gives 1, so NotLoading yields an empty adapter whatever its end flag.
     */
    override fun getItemCount(): Int = if (isFooterVisible(loadState)) 1 else 0

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(
            holder,
            loadState
        )
    }

    /**
     * Only equality with Loading shows the progress bar, so an error row is bound with it hidden.
     */
    fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        loadState: LoadState
    ) {
        (holder as LoadStateViewHolder).progressBar.visibility =
            if (loadState == Loading) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return onCreateViewHolder(
            parent,
            loadState
        )
    }

    fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): RecyclerView.ViewHolder {
        // Inflates without attaching, because RecyclerView adds the view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_adapter_load_state, parent, false)
        backgroundRes?.let {
            view.setBackgroundResource(it)
        }
        return LoadStateViewHolder(view)
    }


    companion object {
        fun isFooterVisible(loadState: LoadState): Boolean = loadState is Loading || loadState is LoadError
    }
}
