/*
 * Common lifecycle for one ad: load it for an Activity with legislation data and callbacks, show
 * it through a suspending call that takes its continuation last, then destroy it.
 */
package ads.api;

import android.app.Activity;

import ad.adapter.CallbackAction;
import ad.adapter.ResumeHandler;

import ads.model.LegislationData;

import kotlin.coroutines.Continuation;

public interface AdController {

    void destroy2();

    void loadAd2(Activity activity, LegislationData data, ResumeHandler resumeHandler, CallbackAction callbackAction);

    Object showAdSuspend(Activity activity, AdEventHandler eventHandler, AdLoadParams adLoadParams, Continuation continuation);
}
