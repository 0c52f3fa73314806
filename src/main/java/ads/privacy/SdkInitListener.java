/*
 * A single listener serves both AppLovin and HyBid SDK initialization. Each completion is turned
 * into an InitOutcome and passed once to the ResumeHandler. HyBid reports success or InitError
 * depending on its flag, while AppLovin always reports success.
 */
package ads.privacy;

import ad.adapter.ResumeHandler;

import ads.api.InitOutcome;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import net.pubnative.lite.sdk.HyBid;

public final class SdkInitListener implements AppLovinSdk.SdkInitializationListener, HyBid.InitialisationListener {
    public final ResumeHandler callback;

    public SdkInitListener(ResumeHandler resumeHandler) {
        this.callback = resumeHandler;
    }

    @Override
    public void onInitialisationFinished(boolean initialised) {
        InitOutcome outcome;
        if (initialised) {
            outcome = new InitOutcome.Success(null);
        } else {
            // The InitError is built with no details, so the handler learns only that
            // initialization failed.
            outcome = new InitOutcome.InitError(null, null);
        }
        this.callback.invoke(outcome);
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        // The configuration argument is ignored, and any AppLovin completion counts as success.
        InitOutcome.Success success = new InitOutcome.Success(null);
        this.callback.invoke(success);
    }
}
