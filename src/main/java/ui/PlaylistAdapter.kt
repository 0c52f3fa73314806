/*
 * Renders paged playlist items as rows whose text is a bold title line followed by the
 * description, with the thumbnail loaded from the item image and a placeholder logo shown while it
 * loads. Clicks pass the row's mediaId to the supplied lambda through PlaylistViewHolder.
 */
package ui

import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import app.media3.loadUrl
import androidx.paging.PagingDataAdapter

internal class PlaylistAdapter(private val clickListener: (String) -> Unit) :
    PagingDataAdapter<PlaylistData, RecyclerView.ViewHolder>(PlaylistItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.playlist_item, parent, false)

        return PlaylistViewHolder(v, clickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PlaylistViewHolder).apply {
            // A null item, such as a paging placeholder, leaves the holder showing whatever it was
            // last bound to.
            getItem(position)?.also {
                mediaId = it.mediaId
                title.text = SpannableStringBuilder().apply {
                    // The bold span covers the title plus its newline, e.g. a title of "Cats"
                    // gives a bold run of 5 characters, so only the first line is bold.
                    append(SpannableString("${it.title}\n").apply {
                        setSpan(
                            StyleSpan(Typeface.BOLD),
                            0,
                            this.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    })
                    append(SpannableString(it.description.toString()))
                }

                thumbnail.loadUrl(
                    url = it.image,
                    placeholder = ui.R.drawable.placeholder_logo
                )
            }
        }
    }
}
