package events

import creatives.CreativeStore

/** Where the promo loaders send their events ([kind] 18); they are kept in [store]. */
class EventSink(val kind: Int) {
    var store: CreativeStore? = null
}
