/*
 * Receives an ad's load and show events: load start or failure, show start, impression, clicks,
 * reward data, completion, close, expiry and errors.
 */
package ads.api;

import adError.AdError;

import java.util.Map;

import ads.model.AdShowError;

public interface AdEventHandler {

    void onClick();

    void onClose();

    void onCompleted();

    void onError(AdError error);

    void onExpired();

    void onImpression(AdShowError error);

    void onLoadFailed();

    void onLoadStarted();

    void onRewardedData(Map data);

    void onShowStarted();
}
