/*
 * A Runnable whose constructor picks one of two jobs. The first re-posts itself to the view's next
 * animation frame while the sheet's helper reports true, then hands the stored state to the sheet.
 * The second stops a work record held by a WorkProcessor. Both modes share the same fields with
 * different roles, so target and payload hold different types in each mode.
 */
package app.worker

import android.view.View
import androidx.core.view.V_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import e4.Logger2
import f4.WorkProcessor
import f4.WorkToken

internal class StopWorkRunnable : Runnable {

    // Dispatch target: 0 = BottomSheetBehavior settling, 1 = WorkProcessor stop
    private val mode: Int
    private val target: Any
    private val payload: Any
    private var startId: Int
    private var flag: Boolean = false

    constructor(
        bottomSheet: BottomSheetBehavior<*>,
        view: View,
        state: Int,
    ) {
        mode = 0
        target = bottomSheet
        payload = view
        // In this mode startId holds the sheet state, not a work start id.
        startId = state
    }

    constructor(
        processor: WorkProcessor,
        token: WorkToken,
        force: Boolean,
        startId: Int,
    ) {
        mode = 1
        // The roles are reversed from the other constructor: payload is the processor and target
        // is the token.
        payload = processor
        target = token
        flag = force
        this.startId = startId
    }

    override fun run() {
        when (mode) {
            0 -> {
                val bottomSheet = target as BottomSheetBehavior<*>
                val animationHelper = bottomSheet.G
                // Each frame repeats this check, so the state is applied only once the helper is
                // absent or reports false.
                if (animationHelper != null && animationHelper.f()) {
                    val viewAnimators = V_2.a
                    (payload as View).postOnAnimation(this)
                } else {
                    bottomSheet.o(startId)
                }
                flag = false
            }
            else -> {
                val processor = payload as WorkProcessor
                val token = target as WorkToken
                val startId = this.startId

                // When force is set, the record is taken regardless of protection or token
                // ownership.
                if (flag) {
                    processor.javaClass
                    val mStatus =
                        synchronized(processor.lock) { processor.takeWorkRecord(token.id.workSpecId) }
                    WorkProcessor.stopRecord(mStatus, startId)
                } else run stopping@{
                    processor.javaClass
                    val workSpecId = token.id.workSpecId
                    var mStatus: f4.WorkRecord?
                    synchronized(processor.lock) {
                        val isFirstStarted =
                            processor.protectedWork[workSpecId] != null
                        // Work in protectedWork is not stopped by a non-forced request. Returning
                        // from the labelled block skips stopRecord but still reaches the logging
                        // below.
                        if (isFirstStarted) {
                            Logger2.get().javaClass
                            return@stopping
                        }
                        val tokens = processor.workTokens[workSpecId]
                        // A token missing from this spec's token set leaves the record in place.
                        if (tokens == null || !tokens.contains(token)) {
                            return@stopping
                        }
                        mStatus = processor.takeWorkRecord(workSpecId)
                    }
                    WorkProcessor.stopRecord(mStatus, startId)
                }
                val logger = Logger2.get()
                Logger2.createTag("StopWorkRunnable")
                val stoppedWorkSpecId = (target as WorkToken).id.workSpecId
                logger.javaClass
            }
        }
    }
}
