/*
 * Keeps the indicator dots in step with the pager by checking the dot for the selected item; the
 * scroll callbacks do nothing.
 */
package news.ui;

import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final NewsBannerController host;

    public PageChangeListener(NewsBannerController host) {
        this.host = host;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int page) {
        NewsBannerController banner = host;
        // Wraps the virtual page onto the item list, so page 1002 with 4 items checks dot 2; the
        // item list must not be empty.
        int position = page % banner.adapter.items.size();
        RadioButton[] dots = banner.dots;
        if (position < dots.length) {
            dots[position].setChecked(true);
        }
    }
}
