/*
 * Shows a paged playlist in which video rows and MREC ad slots are mixed. getItemViewType maps
 * items of the ads.mrec feed to type 1 and all others to type 0, onCreateViewHolder inflates the
 * matching layout for each type, and onBindViewHolder either fills a video row or asks the ad
 * controller to show an ad inside the slot. Items are compared by title and image through
 * PlaylistMixedDiffCallback. Any view type or holder other than these two throws
 * IllegalStateException.
 */
package ui

import ads.AdPlacement
import ads5.MrecAdController
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import click.ClickHandler
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment
import databinding.ItemBinding
import databinding.PlaylistVideoItemBinding
import app.media3.loadUrl
import androidx.paging.PagingDataAdapter
import ui.holder.ItemViewHolder
import viewholder.VideoViewHolder
import views.ViewLookup

class MixedPlaylistAdapter(
    private val fragment: PlaylistFragment,
    private val mrecAdHandler: MrecAdController,
    private val onClickListener: ClickHandler,
) :
    PagingDataAdapter<PlaylistData, RecyclerView.ViewHolder>(PlaylistMixedDiffCallback()) {

    /**
     * getItem returns null for a paging placeholder position, and such a position throws here
     * instead of getting a type.
     */
    override fun getItemViewType(position: Int): Int {
        // Items of the "ads.mrec" feed are ad slots
        return when ((getItem(position) ?: throw IllegalArgumentException("Item is null")).feedid) {
            "ads.mrec" -> 1
            else -> 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            // Video rows are held in VideoViewHolder. Both child views must exist, and a missing
            // one throws with its resource name.
            0 -> {
                val view = layoutInflater.inflate(R.layout.playlist_video_item, parent, false)
                view.run {
                    val playlistItemImage = ViewLookup.findChildViewById(R.id.playlist_video_item_image, this) as ImageView?
                    if (playlistItemImage != null) {
                        val playlistItemTitle = ViewLookup.findChildViewById(R.id.playlist_video_item_title, this) as TextView?
                        if (playlistItemTitle != null) {
                            // The inflated root is cast to ConstraintLayout; a layout with another
                            // root type throws ClassCastException.
                            VideoViewHolder(PlaylistVideoItemBinding(this as ConstraintLayout, playlistItemImage, playlistItemTitle))
                        } else {
                            throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.playlist_video_item_title)}")
                        }
                    } else {
                        throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.playlist_video_item_image)}")
                    }
                }
            }
            // Ad slots take no item data; the inflated root must be a FrameLayout for the
            // ItemBinding cast.
            1 -> {
                val view = layoutInflater.inflate(ui.R.layout.item, parent, false)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                ItemViewHolder(ItemBinding(view as FrameLayout))
            }
            else -> throw IllegalStateException("Unknown view type: '$viewType'")
        }
    }

    /**
     * Dispatch is by holder class, which relies on onCreateViewHolder pairing type 0 with
     * VideoViewHolder and type 1 with ItemViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VideoViewHolder) {
            (getItem(position) ?: throw IllegalArgumentException("Invalid state"))
                .apply { bindVideo(holder, this) }
        } else if (holder is ItemViewHolder) {
            // The ad is requested again on every bind of the slot, including when it is rebound
            // after scrolling.
            mrecAdHandler.showAd(fragment, AdPlacement.Playlist, holder.item.root)
        } else {
            throw IllegalStateException("Unknown view holder: '$holder'")
        }
    }

    /**
     * Stores mediaId and the click handler on the holder so a later click can identify the item,
     * then sets the title and loads the thumbnail from the item's image URL.
     */
    private fun bindVideo(holder: VideoViewHolder, item: PlaylistData) {
        holder.apply {
            mediaId = item.mediaId
            onClick = onClickListener

            binding.apply {
                title.text = item.title

                thumbnail.loadUrl(
                    url = item.image,
                )
            }
        }
    }
}
