package ads.schedule

import androidx.media3.common.Player

class PlayerListener(private val scheduler: ImaAdController) : Player.Listener {

    override fun onEvents(player: Player, events: Player.Events) {
        scheduler.updatePlayback()
    }

    /**
     * Handles position jumps with reason 1 while no ad tag URL is set and no
     * ad is playing.
     *
     * **Forward jump** (`newMs >= oldMs`): of the unconsumed midrolls whose
     * offset is `<= newMs`, only the latest one stays unconsumed; the others
     * are marked consumed.
     *
     * **Backward jump** (`newMs < oldMs`): every midroll whose offset is
     * `>= newMs` and that hasn't played is marked unconsumed again.
     *
     * Afterwards the current index is refreshed and the playback ticker is
     * re-posted.
     */
    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int,
    ) {
        // Only schedules built from adItems are adjusted here; once an ad tag URL is set, jumps
        // are left alone.
        if (scheduler.adTagUrl != null) return
        if (reason != 1) return
        if (scheduler.isAdPlaying) return

        val newMs = newPosition.positionMs
        val oldMs = oldPosition.positionMs

        // Equal positions count as a forward jump, so a seek to the same spot only collapses the
        // skipped midrolls.
        if (newMs >= oldMs) {
            // Forward jump: only the latest skipped midroll stays unconsumed,
            // earlier skipped ones are marked consumed.
            val skippedItems = scheduler.adItems
                .filter { !it.consumed && (it.position as? MidRollOffset)?.let { mr -> mr.offsetMs <= newMs } == true }
            // With unconsumed midrolls at 10000 and 30000 and newMs 40000, marker is 30000: the
            // 10000 ad becomes consumed and the 30000 ad stays unconsumed.
            val marker = skippedItems
                .maxOfOrNull { (it.position as MidRollOffset).offsetMs }
            for (ad in skippedItems) {
                val offset = (ad.position as MidRollOffset).offsetMs
                ad.consumed = marker == null || offset != marker
            }
        } else {
            // Backward jump: re-arm every midroll at or after the new position
            // that hasn't played yet.
            for (ad in scheduler.adItems) {
                // Played midrolls keep their consumed flag, so jumping back over them does not
                // re-arm them.
                if (ad.played) continue
                val mr = ad.position as? MidRollOffset ?: continue
                if (mr.offsetMs >= newMs) {
                    ad.consumed = false
                }
            }
        }

        scheduler.updateCurrentIndex()
        // Run the playback ticker right away.
        scheduler.handler.removeCallbacks(scheduler.playbackTicker)
        scheduler.handler.post(scheduler.playbackTicker)
    }
}
