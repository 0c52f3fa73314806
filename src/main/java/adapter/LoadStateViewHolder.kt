package adapter

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView

/** The load-state footer row of [LoadStateAdapter]; its layout is the progress bar alone. */
class LoadStateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val progressBar = view as ProgressBar
}
