package items

import adapter.ViewTypeItem
import adapter.ViewHolderFactory
import ads.AdPlacement
import ads5.MrecAdController
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.screen.ScreenFragment

/**
 * The player screen's first row: the video's title and description over the screen's MREC slot.
 * Missing from the tree; written from the player screen, which builds it.
 */
class PlayerInfoItem(
    private val fragment: ScreenFragment<*, *>,
    private val mrec: MrecAdController,
    private val title: String,
    private val description: String,
) : ViewTypeItem {
    override val viewType = 3

    override fun factory() = ViewHolderFactory { parent ->
        val context = parent.context
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context))
            addView(TextView(context))
            addView(FrameLayout(context))
        }
        object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder) {
        val row = viewHolder.itemView as LinearLayout
        (row.getChildAt(0) as TextView).text = title
        (row.getChildAt(1) as TextView).text = description
        mrec.showAd(fragment, AdPlacement.Player, row.getChildAt(2) as FrameLayout)
    }
}
