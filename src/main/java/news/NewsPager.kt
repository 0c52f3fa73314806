package news

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.media3.loadUrl
import com.ixtenix.felis.R

/**
 * The news on screen: one full-screen page a creative over the activity's content. [display] is the
 * orientation it was laid out for.
 */
class NewsPager(private val activity: FragmentActivity, private val pages: List<NewsCreative>) {
    enum class Display { PORTRAIT, LANDSCAPE }

    val display = if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) Display.LANDSCAPE else Display.PORTRAIT
    val viewPager = ViewPager(activity)
    var controller: Controller? = Controller()
    val creative: NewsCreative? get() = pages.getOrNull(viewPager.currentItem)

    init {
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size
            override fun isViewFromObject(view: View, item: Any) = view === item
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val data = pages[position].data
                val page = ImageView(activity)
                page.scaleType = ImageView.ScaleType.FIT_CENTER
                // The code's image loader fetches the picture; the placeholder stands while it loads or when it fails.
                page.loadUrl(data.image, R.drawable.news_placeholder)
                data.url?.let { url -> page.setOnClickListener { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) } }
                container.addView(page)
                return page
            }
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        viewPager.setBackgroundColor(0xCC000000.toInt())
        activity.addContentView(viewPager, ViewGroup.LayoutParams(-1, -1))
    }

    fun close() {
        controller?.setPlaying(false)
        controller?.setLocked(false)
        (viewPager.parent as? ViewGroup)?.removeView(viewPager)
    }

    /**
     * Runs the pages: while playing, an autoPlay page advances after [PAGE_MS]. While locked, the
     * screen keeps the orientation of [display]; unlocking gives back the activity's own.
     */
    inner class Controller {
        private var playing = false
        private val ownOrientation = activity.requestedOrientation
        /** A skip asked for while the news was paused, applied on resume. */
        var skipPending = false
        private val advance = Runnable {
            if (viewPager.currentItem + 1 < pages.size) viewPager.currentItem++
            schedule()
        }

        fun setPlaying(playing: Boolean) {
            this.playing = playing
            schedule()
        }

        fun setLocked(locked: Boolean) {
            activity.requestedOrientation = when {
                !locked -> ownOrientation
                display == Display.LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
        }

        private fun schedule() {
            viewPager.removeCallbacks(advance)
            if (playing && creative?.data?.autoPlay == true) viewPager.postDelayed(advance, PAGE_MS)
        }
    }

    private companion object {
        const val PAGE_MS = 5000L
    }
}
