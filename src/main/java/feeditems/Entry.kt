package feeditems

import events.Kind

/** One entry of a news feed: its [id] and its [type]. */
class Entry(val id: String, val type: Kind = Kind.DEFAULT)
