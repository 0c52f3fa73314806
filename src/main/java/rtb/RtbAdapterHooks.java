/*
 * Callbacks the RTB adapters implement to supply a banner size and extra request data.
 */
package rtb;

import ads.model.CreativeApi;

import android.app.Activity;

import kotlin.coroutines.Continuation;

public abstract interface RtbAdapterHooks {
    public abstract CreativeApi getBannerSize();

    public abstract Object getExtras(Activity activity, Continuation continuation);
}
