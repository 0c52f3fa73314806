package holder

import adapter.ViewTypeItem
import adapter.ViewHolderFactory
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A row of plain text, such as the show case's footer. */
class TitleItem(private val text: String) : ViewTypeItem {
    override val viewType = 0

    override fun factory() = ViewHolderFactory { parent -> object : RecyclerView.ViewHolder(TextView(parent.context)) {} }

    override fun onBind(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder.itemView as TextView).text = text
    }
}
