package creative

import app.vast.CompanionAd
import app.vast.TrackingEvent

/** The VAST creative that a renderer plays: its linear tracking URLs, click-through and companion (end card). */
class VastCreative(
    val trackings: Map<TrackingEvent, List<String>>,
    val clickThroughUrl: String?,
    val clickTrackingUrls: List<String>,
    val impressionUrls: List<String>,
    val errorUrls: List<String>,
    val companionAd: CompanionAd?
)
