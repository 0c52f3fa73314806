package gallery

import slot.AdSlot

/** Told which page of a request the news went on to ([id]), so that it is the next pivot. */
interface EntryListener {
    fun notifyEntry(context: AdSlot, id: Int)
}
