/*
 * Single-method callback taking a request code, a result code and a Bundle, returning a boolean.
 */
package app.navigation;

import android.os.Bundle;

public interface ActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Bundle args);
}
