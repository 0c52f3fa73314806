package broadcast

import feeditems.Entry

/** Hands each broadcast feed entry to its [sink]. */
class Broadcaster(val sink: Sink) {
    fun interface Sink {
        fun send(entry: Entry)
    }
}
