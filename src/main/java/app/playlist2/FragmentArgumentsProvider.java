/*
 * Callback that returns the PlaylistFragment's arguments Bundle when invoked, or throws
 * IllegalStateException naming the fragment when none were set.
 */
package app.playlist2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment;

import lambdas.Callback;

public final class FragmentArgumentsProvider implements Callback {

    public final PlaylistFragment fragment;

    public FragmentArgumentsProvider(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        Fragment f = fragment;
        Bundle args = f.getArguments();
        // Fails fast here, so the caller never receives a null Bundle.
        if (args == null) {
            throw new IllegalStateException("Fragment " + f + " has null arguments");
        }
        return args;
    }
}
