package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A row of [MultiViewTypeAdapter]: its view type, the factory of its holders, and its binding. */
interface AdListener2 {
    val viewType: Int

    fun factory(): CreateAdapterContinuation

    fun onBind(viewHolder: RecyclerView.ViewHolder)
}

/** Creates the view holder of one view type. */
fun interface CreateAdapterContinuation {
    fun create(parent: ViewGroup): RecyclerView.ViewHolder
}
