/*
 * Holds a card's thumbnail and title views and reports clicks, with the mediaId the adapter last
 * set, to the dispatcher.
 */
package ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ads.event.CallbackDispatcher

class PlaylistCardViewHolder(view: View, onClick: CallbackDispatcher) : RecyclerView.ViewHolder(view) {
    val thumbnail: ImageView = view.findViewById(R.id.playlist_card_image)
    val title: TextView = view.findViewById(R.id.playlist_card_title)

    var mediaId: String? = null

    init {
        // mediaId is read when the click happens, not when the listener is set, so a click before
        // any bind passes null.
        view.setOnClickListener { onClick.onItemClicked(mediaId) }
    }
}
