/*
 * View binding for the loading screen that holds the root ConstraintLayout, a title text view and
 * a progress bar, so callers reach them through fields. getRoot returns the same layout stored in
 * root.
 */
package app.loading.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.felis.loadingscreen.core.ui.OutlineTextView;
import com.ixtenix.felis.loadingscreen.core.ui.ProgressBarView;

public final class LoadingScreenViews implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final OutlineTextView titleView;
    @NonNull
    public final ProgressBarView progressView;

    /**
     * Only stores the views. The NonNull annotations do not reject nulls at runtime.
     */
    public LoadingScreenViews(
            @NonNull ConstraintLayout constraintLayout,
            @NonNull OutlineTextView outlineTextView,
            @NonNull ProgressBarView progressBarView
    ) {
        this.root = constraintLayout;
        this.titleView = outlineTextView;
        this.progressView = progressBarView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
