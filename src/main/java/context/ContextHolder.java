/*
 * Pairs an Android Context with a label that can be changed later.
 */
package context;

import android.content.Context;

public final class ContextHolder {

    public final Context context;
    public String label;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
