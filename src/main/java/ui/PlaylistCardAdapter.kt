/*
 * Renders paged playlist items as cards with a title and thumbnail; each bind stores the item's
 * mediaId on the PlaylistCardViewHolder, whose click listener reports it to the
 * CallbackDispatcher.
 */
package ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import ads.event.CallbackDispatcher
import app.media3.loadUrl
import androidx.paging.PagingDataAdapter

class PlaylistCardAdapter(private val clickListener: CallbackDispatcher) :
    PagingDataAdapter<PlaylistData, RecyclerView.ViewHolder>(PlaylistCardDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.playlist_card, parent, false)

        return PlaylistCardViewHolder(v, clickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PlaylistCardViewHolder).run {
            // The !! throws NullPointerException on a null item, so placeholder positions cannot
            // be bound by this adapter.
            getItem(position)!!.also {
                mediaId = it.mediaId
                title.text = it.title

                thumbnail.loadUrl(
                    url = it.image
                )
            }
        }
    }
}
