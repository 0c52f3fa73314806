/*
 * Lets the window draw under the system bars: the decor view stops fitting system windows, and an
 * InsetsPaddingListener for the window and layout receives each inset change.
 */
package ads.fullscreen2;

import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import app.window.InsetsPaddingListener;

public abstract class WindowInsetsUtil {
    public static final void enableEdgeToEdge(Window window, LinearLayout layout) {
        View decorView = window.getDecorView();
        decorView.setFitsSystemWindows(false);
        // This listener replaces the decor view's own inset handling, so the layout's padding
        // depends on InsetsPaddingListener.
        window.getDecorView().setOnApplyWindowInsetsListener(new InsetsPaddingListener(window, layout));
        ViewCompat.requestApplyInsets(window.getDecorView());
    }
}
