/*
 * Implements a two-argument callback whose behavior is chosen by caseId, with p1 and p2 as
 * captured values that each case casts to its own types. Case 0 is a composable body wrapped in a
 * group whose aux value is a loading flag: when the flag is true it runs the captured content, and
 * when false it deactivates the group's content. Case 1 stores a draw surface and layer on a
 * coordinator and runs a draw block under read observation. Case 2 passes semantics nodes with
 * unknown ids to a tracker, and any other caseId sends a paging hint to one of two holders
 * depending on the load direction. Arguments are cast without checks, so a caseId paired with the
 * wrong argument types fails at the cast.
 */
package app.ui.ruler

import app.paging.AccessHint
import app.paging.HintHolder
import app.paging.LoadDirection
import app.runtime.SlotComposer
import app.runtime.SlotComposerImpl
import app.runtime.changes.RemoveGroupOperation
import app.runtime.group.GroupKind
import app.runtime.removeRange
import app.runtime.reportComposeError
import app.ui.graphics.DrawSurface
import app.ui.graphics.layer.LayerHandle
import app.ui.node.DrawBlock
import app.ui.node.LayerCoordinator
import app.ui.platform.SemanticsTracker
import app.ui.semantics.SemanticsNodeData
import app.ui.state.NodeStateTracker

class DispatchingFunction2(
    private val caseId: Int,
    private val p1: Any,
    private val p2: Any
) : Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(first: Any?, second: Any?): Any? = when (caseId) {
        0 -> {
            val composer = first as SlotComposer
            val changed = (second as Number).toInt()
            val composerImpl = composer as SlotComposerImpl
            // shouldRun gets bit 0 of changed and whether the low two bits differ from 2. For
            // example, changed = 2 gives (0, false) and changed = 3 gives (1, true). When it
            // returns false, the whole group is skipped through skipToGroupEnd.
            if (composerImpl.shouldRun(changed and 1, (changed and 3) != 2)) {
                val card = p1 as UsageByTopicFragment
                val value = card.isLoading.value
                // Start reusing the current group when its key matches but its data changed
                if (!composerImpl.inserting && composerImpl.reader.groupKey() == 207 &&
                    composerImpl.reader.groupAux() != value && composerImpl.reusingGroup < 0
                ) {
                    composerImpl.reusingGroup = composerImpl.reader.currentGroup
                    composerImpl.reusing = true
                }
                // The loading flag is stored as the group's aux value, which the reuse check above
                // compares against on the next pass.
                composerImpl.startGroup(null, 207, GroupKind.Group, value)
                // changed(value) reports whether the flag differs from what this slot held before,
                // and the false branch uses it to choose between skipping the content and removing
                // it.
                val valueChanged = composerImpl.changed(value)
                if (value) {
                    val entry = p2 as Function2<Any?, Any?, Any?>
                    entry.invoke(composer, 0)
                } else {
                    // Deactivation requires that no node has been emitted in this group yet.
                    if (composerImpl.nodeIndex != 0) {
                        reportComposeError("No nodes can be emitted before calling deactivateToEndGroup")
                    }
                    if (!composerImpl.inserting) {
                        if (!valueChanged) {
                            composerImpl.skipReaderToGroupEnd()
                        } else {
                            // Drop the inactive content of the group
                            val reader = composerImpl.reader
                            val start = reader.currentGroup
                            val end = reader.currentEnd
                            val writer = composerImpl.changeListWriter
                            // Pending changes are flushed before RemoveGroupOperation is pushed,
                            // and invalidations in [start, end) are dropped so none of them refer
                            // to the removed slots.
                            writer.flushPending(false)
                            writer.changeList.operations.push(RemoveGroupOperation)
                            removeRange(composerImpl.invalidations, start, end)
                            composerImpl.reader.skipGroup()
                        }
                    }
                }
                // Reuse mode ends once the reader's parent is the group recorded as reusingGroup,
                // which resets the -1 sentinel for the next reuse check.
                if (composerImpl.reusing && composerImpl.reader.parent == composerImpl.reusingGroup) {
                    composerImpl.reusingGroup = -1
                    composerImpl.reusing = false
                }
                composerImpl.endGroup(false)
            } else {
                composerImpl.skipToGroupEnd()
            }
            Unit
        }
        1 -> {
            val layoutCoordinates = first as DrawSurface
            val layer = second as LayerHandle
            val layoutNodeWrapper = p1 as LayerCoordinator
            // On a detached node, no surface or layer is stored, block is not run, and drawSkipped
            // is set to true.
            if (layoutNodeWrapper.node.isAttached()) {
                layoutNodeWrapper.drawSurface = layoutCoordinates
                layoutNodeWrapper.layerHandle = layer
                val snapshotObserver = layoutNodeWrapper.snapshotObserver
                val onCommit = LayerCoordinator.onCommitAffectingLayer
                val block = p2 as DrawBlock
                snapshotObserver.observer.observeReads(layoutNodeWrapper, onCommit, block)
                layoutNodeWrapper.drawSkipped = false
            } else {
                layoutNodeWrapper.drawSkipped = true
            }
            Unit
        }
        2 -> {
            val index = (first as Number).toInt()
            val nodeState = second as SemanticsNodeData
            val measuredLayout = p1 as SemanticsTracker
            // Ids already in knownIds are ignored; only new ids reach trackChange together with
            // their index.
            if (!measuredLayout.knownIds.contains(nodeState.id)) {
                val tracker = p2 as NodeStateTracker
                tracker.trackChange(index, nodeState)
                tracker.notifySubtreeStateChangeIfNeeded()
            }
            Unit
        }
        else -> {
            val dest = first as HintHolder
            val callbacks = second as HintHolder
            val hint = p2 as AccessHint

            // This is an identity check: only PREPEND updates the first holder, and any other p1
            // value updates the second.
            if (p1 === LoadDirection.PREPEND) {
                dest.hint = hint
                dest.updates.offer(hint)
            } else {
                callbacks.hint = hint
                callbacks.updates.offer(hint)
            }
            Unit
        }
    }
}
