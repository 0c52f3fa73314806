// Stand-in for IMA SDK player types under the scrambled names that ads/schedule calls (an ad SDK,
// not rebuilt; see the IMA stand-in): an ad's media and a video's progress.
package T9

/** The media of one ad. */
class a_2

/** A video's progress: position [a] and duration [b], in milliseconds; [c] while not ready. */
class b_2(@JvmField val a: Long, @JvmField val b: Long) {
    companion object {
        @JvmField val c = b_2(-1, -1)
    }
}
