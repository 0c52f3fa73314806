/*
 * An AnalyticsEvent subclass with no members of its own. Every constructor argument is forwarded
 * unchanged and in the same order to AnalyticsEvent, and only groupId, eventId and timeStamp are
 * required.
 */
package config

import analytics.events2.AnalyticsEvent

class DefaultSettings(
    groupId: String,
    eventId: String,
    timeStamp: Long,
    elapsedTime: Long? = null,
    flag: Boolean = false,
    checkSum: Long? = null,
    getTimeStamp: String? = null,
    sendDt: String? = null,
    sendDn: String? = null,
    sendSt: Long? = null,
    aid: Long? = null,
    nid: String? = null,
    operator: Boolean = false,
) : AnalyticsEvent(
    groupId,
    eventId,
    timeStamp,
    elapsedTime,
    flag,
    checkSum,
    getTimeStamp,
    sendDt,
    sendDn,
    sendSt,
    aid,
    nid,
    operator
)
