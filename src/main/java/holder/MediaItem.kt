package holder

import adapter.ViewTypeItem
import adapter.ViewHolderFactory
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A playlist section of the show case: its title over a horizontal row of the cards that adapter
 * fills. A tap on the title hands the playlist id on.
 */
class MediaItem(
    private val playlistId: String,
    private val title: String,
    private val adapter: RecyclerView.Adapter<*>,
    private val onClick: (String) -> Unit,
) : ViewTypeItem {
    override val viewType = 2

    override fun factory() = ViewHolderFactory { parent ->
        val context = parent.context
        val section = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context))
            addView(RecyclerView(context).apply { layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) })
        }
        object : RecyclerView.ViewHolder(section) {}
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder) {
        val section = viewHolder.itemView as LinearLayout
        (section.getChildAt(0) as TextView).apply {
            text = title
            setOnClickListener { onClick(playlistId) }
        }
        (section.getChildAt(1) as RecyclerView).adapter = adapter
    }
}
