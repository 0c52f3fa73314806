/*
 * A dialog with one clickable view that keeps itself from being shown twice through a static flag
 * shared by every instance. show returns early while the flag is set and sets it only once the
 * platform show has returned without throwing. dismiss clears the flag. Edge-to-edge drawing is
 * applied before showing and again each time the window gains focus.
 */
package app.confirm;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import clicks.ClickListener;

import ui.window.EdgeToEdgeHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ConfirmationDialog extends Dialog {
    /**
     * Static, so one showing instance blocks show on all the others until dismiss resets it.
     */
    public static final AtomicBoolean shownFlag = new AtomicBoolean(false);

    public ConfirmationDialog(Context context) {
        super(context, 2132149285);
        setContentView(2131624214);
        findViewById(2131429136).setOnClickListener(new ClickListener(this, 18));
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        shownFlag.set(false);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Window window = getWindow();
            EdgeToEdgeHelper.enableEdgeToEdge(window, window.getDecorView());
        }
    }

    @Override
    public final void show() {
        AtomicBoolean atomicBoolean = shownFlag;
        if (atomicBoolean.get()) {
            return;
        }
        // The window stays non-focusable while edge-to-edge is applied and the dialog is shown.
        // Bit 8 of its flags is cleared at the end, even when show threw.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        Window window = getWindow();
        EdgeToEdgeHelper.enableEdgeToEdge(window, window.getDecorView());
        try {
            super.show();
            // Set only after a successful show. If show throws, the flag stays false and a later
            // call can try again.
            atomicBoolean.set(true);
        } catch (Exception unused) {
        }
        getWindow().clearFlags(8);
    }
}
