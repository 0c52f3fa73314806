/*
 * Bundles the scope, dispatcher, optional MREC loader and activity that AdController's default
 * load and show rely on.
 */
package ads3

import android.app.Activity
import app.iap.ViewState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class AdSession2 internal constructor(
    val scope: CoroutineScope,
    val mainDispatcher: CoroutineDispatcher,
    val mrecLoader: ViewState?,
    val activity: Activity
): AdController
