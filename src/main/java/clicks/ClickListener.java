package clicks;

import android.app.Dialog;
import android.view.View;

/** A click handler chosen by kind: kind 18 closes the dialog that it is given. */
public final class ClickListener implements View.OnClickListener {
    private final Object target;
    private final int kind;

    public ClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 18) {
            ((Dialog) target).dismiss();
        }
    }
}
