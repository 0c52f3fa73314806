package ads.api;

import adError.AdError2;

import java.util.Map;

import app.impressions.ImpressionData;

/**
 * Callbacks through which an ad reports load and show progress. An instance is passed to
 * AdController.showAdSuspend.
 */
public interface AdEventHandler {

    void onClick();

    void onClose();

    void onCompleted();

    void onError(AdError2 error);

    void onExpired();

    void onImpression(ImpressionData impressionData);

    void onLoadFailed();

    void onLoadStarted();

    void onRewardedData(Map data);

    void onShowStarted();
}
