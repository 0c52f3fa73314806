package databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The views of a playlist's video row (playlist_video_item): its thumbnail and title.
 */
class PlaylistVideoItemBinding(@JvmField val root: ConstraintLayout, @JvmField val thumbnail: ImageView, @JvmField val title: TextView)
