/*
 * Shows a playlist list where entries of the ads.mrec feed become MREC ad slots and every other
 * entry becomes a title-and-thumbnail row. getItemViewType picks the type from the feed id,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder either fills the row or
 * asks the presenter to display an ad in the slot's root view within the given fragment. Both
 * paths rely on the type constants below staying in step.
 */
package playlist

import holders.AdapterImpl
import holders.MrecViewHolder
import databinding.ItemMixedPlaylistBinding
import databinding.ItemMrecBinding
import ads.applovin.LambdaDispatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads.overlay.AdSlot
import app.ads.overlay.MrecPresenter
import app.media3.loadUrl
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment
import adapter.BaseDiffAdapter

class MixedPlaylistAdapter(
    private val fragment: PlaylistFragment,
    private val mrec: MrecPresenter,
    private val onClick: LambdaDispatcher
) : BaseDiffAdapter<PlaylistData>(MixedPlaylistDiffCallback()) {

    companion object {
        private const val ITEM_TYPE_DEFAULT = 0
        private const val ITEM_TYPE_MREC = 1
    }

    /**
     * The type depends only on feed id, so an entry switching feeds between updates gets a new
     * holder type.
     */
    override fun getItemViewType(position: Int): Int {
        // A null item throws instead of falling back to the default row type.
        val playlist = getItem(position) ?: throw IllegalArgumentException("Item is null")

        // Entries of the "ads.mrec" feed are slots for MREC ads
        return when (playlist.feedid) {
            "ads.mrec" -> ITEM_TYPE_MREC
            else -> ITEM_TYPE_DEFAULT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_DEFAULT -> {
                ItemMixedPlaylistBinding.inflate(LayoutInflater.from(parent.context), parent, false).let {
                    AdapterImpl(it)
                }
            }
            ITEM_TYPE_MREC -> {
                ItemMrecBinding.inflate(LayoutInflater.from(parent.context), parent, false).let {
                    MrecViewHolder(it)
                }
            }
            else -> throw IllegalStateException("Unknown view type: '$viewType'")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AdapterImpl -> {
                val playlist = getItem(position) ?: throw IllegalArgumentException("Invalid state")
                // Each bind overwrites the id and dispatcher, since recycled holders carry values
                // from their previous position.
                holder.playlistId = playlist.mediaId
                holder.onClick = onClick
                with(holder.binding) {
                    title.text = playlist.title
                    thumbnail.loadUrl(playlist.image)
                }
            }

            is MrecViewHolder -> {
                // The item's own data is unused here; only the fragment, the Playlist slot and the
                // holder's root view reach the presenter.
                mrec.display(fragment, AdSlot.Playlist, holder.binding.root)
            }

            else -> throw IllegalStateException("Unknown view holder: '$holder'")
        }
    }
}
