/*
 * Shows a single footer row under a paged list while loading is running or has failed, and no row
 * otherwise. setLoadState compares the old state with the new one and tells RecyclerView whether
 * the row at position 0 was inserted, removed or changed. Item count, view creation and binding
 * all read the stored state.
 */
package app.ui.paging

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tasks.FailedTask
import tasks.PurchaseTask
import tasks.RunningTask
import tasks.UrlOpenTask

class LoadStateAdapter(
    private val backgroundRes: Int? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    private var loadState: PurchaseTask = UrlOpenTask(false, null)

    companion object {
        @JvmStatic
        fun shouldShowFooter(loadState: PurchaseTask): Boolean {
            return loadState is RunningTask || loadState is FailedTask
        }
    }

    fun setLoadState(newLoadState: PurchaseTask) {
        // Equal states return without notifying. For example, Running to Failed keeps the footer
        // and sends notifyItemChanged(0), while a change between two hidden states sends nothing.
        if (newLoadState != loadState) {
            val wasFooterVisible = shouldShowFooter(loadState)
            val isFooterVisible = shouldShowFooter(newLoadState)

            if (wasFooterVisible && !isFooterVisible) {
                notifyItemRemoved(0)
            } else if (isFooterVisible && !wasFooterVisible) {
                notifyItemInserted(0)
            } else if (wasFooterVisible && isFooterVisible) {
                notifyItemChanged(0)
            }

            // The new state is stored only after the change has been announced
            loadState = newLoadState
        }
    }

    override fun getItemCount(): Int =
        if (shouldShowFooter(loadState)) 1 else 0

    override fun getItemViewType(position: Int): Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        onCreateViewHolder(parent, loadState)

    fun onCreateViewHolder(parent: ViewGroup, loadState: PurchaseTask): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_loading, parent, false)
        backgroundRes?.let { view.setBackgroundResource(it) }
        return LoadingViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder, loadState)
    }

    fun onBindViewHolder(holder: RecyclerView.ViewHolder, loadState: PurchaseTask) {
        val loadingHolder = (holder as LoadingViewHolder)
        // The check uses equality with the shared RunningTask.instance, so a FailedTask footer
        // keeps its row but hides the bar.
        loadingHolder.progressBar.visibility =
            if (loadState == RunningTask.instance) View.VISIBLE else View.GONE
    }
}
