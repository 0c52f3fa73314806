package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A row of [MultiViewTypeAdapter]: its view type, the factory of its holders, and its binding. */
interface ViewTypeItem {
    val viewType: Int

    fun factory(): ViewHolderFactory

    fun onBind(viewHolder: RecyclerView.ViewHolder)
}

/** Creates the view holder of one view type. */
fun interface ViewHolderFactory {
    fun create(parent: ViewGroup): RecyclerView.ViewHolder
}
