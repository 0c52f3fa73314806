package ads.api;

import android.content.Context;

import ads.model.CreativeApi;

import kotlin.coroutines.Continuation;

public interface AdNetworkProvider {

    CreativeApi getInfo();

    /**
     * Takes the continuation last, so Kotlin sees it as a suspend function.
     */
    Object initialize3(Context context, Continuation<? super Object> continuation);

    boolean isReady2();
}
