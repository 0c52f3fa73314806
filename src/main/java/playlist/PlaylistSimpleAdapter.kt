/*
 * Binds playlist entries into simple rows showing title and thumbnail; the holder gets the click
 * callback once at creation and the current media id on each bind.
 */
package playlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.MultiLambda
import app.media3.loadUrl
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import adapter.BaseDiffAdapter

class PlaylistSimpleAdapter(
    private val onClick: MultiLambda
) : BaseDiffAdapter<PlaylistData>(PlaylistDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_simple_playlist, parent, false)
        return PlaylistSimpleViewHolder(view, onClick)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only this holder type is created here, so the cast holds.
        val vh = holder as PlaylistSimpleViewHolder
        // Unlike the other adapters, a null item throws a NullPointerException here.
        val playlist = getItem(position)!!
        vh.playlistId = playlist.mediaId
        vh.title.text = playlist.title
        vh.thumbnail.loadUrl(playlist.image)
    }
}
