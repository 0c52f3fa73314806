/*
 * Thin subclass of AnalyticsEvent: its one constructor forwards all ten arguments, in the order
 * received, to the superclass, adding no state or behaviour.
 */
package ad.event;

import ads.model.AnalyticsEvent;

public final class AdEventBasic extends AnalyticsEvent {

    public AdEventBasic(
            String eventType, String panelName, String navigationSessionId, String panelSession, Long requestErrorCode, Long createTimeInfo,
            String subPanelPage, String parentPanelName, Long requestTime, boolean isRequestDataBetter) {
        super(eventType, panelName, navigationSessionId, panelSession, requestErrorCode, createTimeInfo, subPanelPage, parentPanelName, requestTime, isRequestDataBetter);
    }
}
