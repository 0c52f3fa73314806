package ads.api;

import android.content.Context;

import ads.model.CreativeApi;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface AdNetworkProvider {

    CreativeApi getInfo();

    /**
     * Takes a ContinuationImpl, so it is called from Kotlin suspend code.
     */
    Object initialize3(Context context, ContinuationImpl continuationImpl);

    boolean isReady2();
}
