package app.playlist2;

import android.view.View;

import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment;

import app.graphics.PackageNameSet;

import app.screen.ScreenFragment;

import navigation.ScreenNavigator;

/**
 * Click listener for PlaylistFragment whose behaviour depends on the action code given at
 * construction: 0 navigates back through the ScreenNavigator obtained from the fragment, and any
 * other value calls exitGameScreen on it.
 */
public final class PlaylistClickListener implements View.OnClickListener {

    public final int action;
    public final PlaylistFragment fragment;

    public PlaylistClickListener(PlaylistFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ScreenFragment screenFragment = this.fragment;
        // Every code other than 0, negative ones included, takes the default branch.
        switch (action) {
            case 0:
                int i = PlaylistFragment.stableFlags;
                ((ScreenNavigator) PackageNameSet.fromFragment(screenFragment)).navigateBack();
                break;
            default:
                int i2 = PlaylistFragment.stableFlags;
                screenFragment.exitGameScreen();
                break;
        }
    }
}
