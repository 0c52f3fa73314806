package app.ads.mediation;

import ads.state.FetchState;

import kotlin.jvm.functions.Function1;

import com.unity3d.ads.InitializationListener;

import com.unity3d.ads.UnityAdsError;

import java.util.Objects;

public final class InitializationCallbackAdapter implements InitializationListener {
    public final Function1 $callback;

    public InitializationCallbackAdapter(Function1 callback) {
        this.$callback = callback;
    }

    @Override
    public final void onInitializationComplete(UnityAdsError error) {
        Function1 callback = this.$callback;
        // A null error reports Ready. Any error reports Loaded, the failure state, with the error's
        // code and message.
        if (error == null) {
            callback.invoke(new FetchState.Ready());
        } else {
            callback.invoke(new FetchState.Loaded(Objects.toString(error.getCode(), null), error.getMessage()));
        }
    }
}
