/*
 * Binds playlist entries into single-layout rows whose text is a bold title line followed by the
 * description, plus a thumbnail that falls back to a placeholder drawable. The click callback
 * reaches the view holder once at creation, and the media id is refreshed on every bind.
 */
package playlist

import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.media3.loadUrl
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import adapter.BaseDiffAdapter
import player2.FragmentCallback

class PlaylistAdapter(
    private val onClick: FragmentCallback
) : BaseDiffAdapter<PlaylistData>(PlaylistItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_playlist, parent, false)
        return PlaylistItemViewHolder(view, onClick)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only this holder type is ever created here, so the cast holds.
        val vh = holder as PlaylistItemViewHolder
        // A null item skips binding, leaving whatever the holder showed before.
        val playlist = getItem(position) ?: return
        vh.playlistId = playlist.mediaId
        // The trailing newline puts the description on the following line.
        val title = SpannableString("${playlist.title}\n")
        val desc = SpannableString(playlist.description.toString())
        // Bold covers the whole title including its newline; a title "Cats" spans 0 to 5.
        title.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val sequence = SpannableStringBuilder()
        sequence.append(title)
        sequence.append(desc)
        vh.title.text = sequence
        vh.thumbnail.loadUrl(playlist.image, R.drawable.thumb_banner)
    }
}
