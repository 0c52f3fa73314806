package holder

import adapter.AdListener2
import adapter.CreateAdapterContinuation
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media3.loadUrl
import com.ixtenix.felis.R
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse

/**
 * A featured feed of the show case as a card: the image of its first video and its title. A tap
 * hands the feed id on.
 */
class FeaturedItem(private val media: MediaResponse, private val onClick: (String) -> Unit) : AdListener2 {
    override val viewType = 1

    override fun factory() = CreateAdapterContinuation { parent ->
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.playlist_card, parent, false)) {}
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.playlist_card_title).text = media.title
        media.playlist?.firstOrNull()?.image?.let { view.findViewById<ImageView>(R.id.playlist_card_image).loadUrl(it) }
        // A feed without an id has nowhere to go, so its tap does nothing.
        view.setOnClickListener { media.feedId?.let(onClick) }
    }
}
