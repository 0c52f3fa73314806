package app.playlist2;

import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment;

import grid.SpanSizeProvider;

import loadstate.MediationHint;

import adapter.LoadStateAdapter;

/**
 * Gives each playlist grid position a span of 1 or 2. The last position always spans 2. The one
 * before it spans 2 when the header adapter has a load state whose footer is visible. Any other
 * position spans 2 only when the playlist adapter reports view type 1 there.
 */
public final class PlaylistSpanSizeLookup extends SpanSizeProvider {

    public final PlaylistFragment fragment;
    public final androidx.recyclerview.widget.f_2 layoutManager;

    public PlaylistSpanSizeLookup(PlaylistFragment fragment, androidx.recyclerview.widget.f_2 layoutManager) {
        super(8);
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public final int getSpanSize(int i) {
        int lastIndex = layoutManager.getItemCount() - 1;
        if (i != lastIndex) {
            PlaylistFragment fragment = this.fragment;
            LoadStateAdapter viewHolderAdapter = fragment.headerAdapter;
            MediationHint loadState = viewHolderAdapter != null ? viewHolderAdapter.loadState : null;
            // With 10 items, position 9 has already returned 2; position 8 returns 2 when the
            // footer is shown, and otherwise falls through to the view type check.
            if (i != lastIndex - 1 || loadState == null || fragment.headerAdapter == null || !LoadStateAdapter.isFooterVisible(loadState)) {
                ui.MixedPlaylistAdapter mixedPlaylistAdapter = fragment.adapter;
                // With no adapter set, every position outside the cases above gets span 1.
                if (mixedPlaylistAdapter == null || mixedPlaylistAdapter.getItemViewType(i) != 1) {
                    return 1;
                }
            }
        }
        return 2;
    }
}
