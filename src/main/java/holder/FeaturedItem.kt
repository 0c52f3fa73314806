package holder

import adapter.ViewTypeItem
import adapter.ViewHolderFactory
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.media3.loadUrl
import com.ixtenix.felis.R
import player.Featured

/** A featured video of the show case as a card with its image. A tap hands the video id on. */
class FeaturedItem(private val media: Featured, private val onClick: (String) -> Unit) : ViewTypeItem {
    override val viewType = 1

    override fun factory() = ViewHolderFactory { parent ->
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.playlist_card, parent, false)) {}
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder) {
        val view = viewHolder.itemView
        view.findViewById<ImageView>(R.id.playlist_card_image).loadUrl(media.imageUrl)
        view.setOnClickListener { onClick(media.mediaId) }
    }
}
