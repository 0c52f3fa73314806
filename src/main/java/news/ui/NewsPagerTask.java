/*
 * Runnable that applies one deferred change to a NewsBannerController, picked by action. Action 0
 * moves the pager to the page of the placement's selected item, 1 shows the close button, 2 shows
 * the previous and next buttons, 3 enables them, and any other value allows closing.
 */
package news.ui;

import android.view.View;

import app.news.NewsPagerAdapter;

import promo.PlaylistItem2;

import java.util.ArrayList;

public final class NewsPagerTask implements Runnable {
    public final int action;
    public final NewsBannerController host;

    public NewsPagerTask(NewsBannerController banner, int action) {
        this.action = action;
        host = banner;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                {
                    NewsBannerController banner = host;
                    NewsPagerAdapter adapter = banner.adapter;
                    // Nothing happens while the adapter or its item list is null.
                    if (adapter != null) {
                        ArrayList items = adapter.items;
                        if (items != null) {
                            // items.size() * 500 / 2 equals items.size() * 250, which is a
                            // multiple of the size, so this start page maps to item 0; for
                            // example, 4 items give 1000.
                            int position = (items.size() * 500) / 2;
                            PlaylistItem2 target = banner.promoNewsManager.selectHandler(banner.placement);
                            ArrayList list = banner.adapter.items;
                            for (int index = 0; index < list.size(); index++) {
                                if (((PlaylistItem2) list.get(index)).equals(target)) {
                                    // Offsets the start by the target's index, so index 2 of 4
                                    // gives 1002. If the target is absent, or the result is not
                                    // below getCount(), the start stays on item 0.
                                    int candidate = position + index;
                                    if (candidate < banner.adapter.getCount()) {
                                        position = candidate;
                                        break;
                                    }
                                }
                            }
                            // The static flag is raised before the jump.
                            NewsPagerAdapter.instantiationEnabled = true;
                            // false jumps straight to the page with no scroll animation.
                            banner.viewPager.setCurrentItem(position, false);
                            return;
                        }
                    }
                    return;
                }
            case 1:
                host.closeButton.setVisibility(View.VISIBLE);
                return;
            case 2:
                {
                    NewsBannerController banner = host;
                    banner.previousButton.setVisibility(View.VISIBLE);
                    banner.nextButton.setVisibility(View.VISIBLE);
                    return;
                }
            case 3:
                {
                    NewsBannerController banner = host;
                    banner.previousButton.setEnabled(true);
                    banner.nextButton.setEnabled(true);
                    return;
                }
            default:
                host.isCloseAllowed = true;
                return;
        }
    }
}
