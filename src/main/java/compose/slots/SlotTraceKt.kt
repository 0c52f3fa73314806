/*
 * Builds composition stack traces by walking from a group up through its parent groups and handing
 * each group to a TraceAdapter. buildTrace does this on a SlotWriter while writing, and
 * collectTrace on a SlotReader. Each frame carries the group key, its object key or
 * Composer.Empty, its source information, and an identity locating the child position within it.
 * findGroupIndex separately searches a reader for the group that remembers a given
 * CompositionContext.
 */
@file:JvmName("SlotTraceKt")

package compose.slots

import runtime.Composer
import runtime.ComposerKeys
import runtime.CompositionContext
import runtime.CompositionContextHolder
import runtime.RememberObserverHolder
import slots.SlotReader
import slots.SlotWriter
import slots.groupSize
import trace.TraceBuilder

/**
 * Returns an empty list when the writer is closed or holds no groups. A given parentIdentity is
 * used as the first parent index. Otherwise the writer's open parent is used, or, when none is
 * open, the parent of the parent argument.
 */
@kotlin.Suppress("UNCHECKED_CAST")
internal fun buildTrace(
    slots: SlotWriter,
    group: Any? = null,
    parent: Int = slots.currentGroup,
    parentIdentity: Int? = null
): List<ComposeStackTraceFrame> {
    if (!slots.closed) {
        if (slots.size() == 0) {
            return emptyList()
        } else {
            val sourceInfoAdapter: TraceBuilder = TraceAdapter(slots, 1)
            var nextParent: Int
            if (parentIdentity != null) {
                nextParent = parentIdentity
            } else {
                nextParent = slots.parent
                if (nextParent < 0) {
                    nextParent = slots.parentIndex(parent, slots.groups)
                }
            }
            var currentIdentity: Any? = group
            // Without a group, the first identity is the slot position within the parent's data.
            // For example, currentSlot 12, data starting at 9 and 2 deferred writes for that group
            // give 5.
            if (currentIdentity == null) {
                // Offset of the current slot inside the group's data, counting writes not yet applied
                val offset = slots.currentSlot - slots.dataIndex(slots.groupIndexToAddress(parent), slots.groups)
                val pending = slots.deferredSlotWrites?.get(parent)?.size ?: 0
                currentIdentity = offset + pending
            }
            var current = parent
            var key: Int
            // If parent's address lies past the end of the groups array, the walk starts one level
            // up at nextParent instead.
            if (slots.groupIndexToAddress(current) * 5 < slots.groups.size) {
                key = slots.groupKey(current)
            } else {
                val following = if (nextParent >= 0) slots.parentIndex(nextParent, slots.groups) else nextParent
                key = slots.groupKey(nextParent)
                current = nextParent
                nextParent = following
            }

            while (current >= 0) {
                val address = slots.groupIndexToAddress(current)
                // Bit 29 of the group's info word marks a group with an object key
                val data = if ((slots.groups[address * 5 + 1] and 0x20000000) != 0) {
                    slots.groupObjectKey(current)
                } else {
                    Composer.Empty
                }
                sourceInfoAdapter.visitGroup(key, data, slots.sourceInformationOf(current), currentIdentity)
                // Each parent's frame is identified by the anchor of the child group just visited.
                currentIdentity = slots.anchor(current)
                if (nextParent >= 0) {
                    val following = slots.parentIndex(nextParent, slots.groups)
                    key = slots.groupKey(nextParent)
                    current = nextParent
                    nextParent = following
                } else {
                    current = nextParent
                }
            }
            return sourceInfoAdapter.delegate as ArrayList<ComposeStackTraceFrame>
        }
    } else {
        return emptyList()
    }
}

/**
 * Scans sibling groups between from and to, skipping each by its size. It looks for a group with
 * key 206 and the reference object key whose first slot wraps a CompositionContextHolder pointing
 * at anchor. It descends into children only where containsMark holds, and returns null if nothing
 * matches.
 */
internal fun findGroupIndex(table: SlotReader, anchor: CompositionContext, from: Int, to: Int): Int? {
    var from = from
    while (from < to) {
        val idx = table.groups
        val end = from + groupSize(idx, from)

        if (table.hasKeyedData(from) && table.groupKey(from) == 206 &&
            table.objectKey(from, idx) == ComposerKeys.reference) {
            val aux = table.groupGet(from, 0)
            val location = if (aux is RememberObserverHolder) aux.wrapped() else null

            if (location is CompositionContextHolder && location.ref == anchor) {
                return from
            }
        }
        if (table.containsMark(from)) {
            val index = findGroupIndex(table, anchor, from + 1, end)

            if (index != null) {
                return index
            }
        }
        from = end
    }
    return null
}

/**
 * Walks from parent to the root using the reader's parent links. The first frame uses
 * parentIdentity, and each outer frame uses the anchor of the group below it. For example, slot 2
 * of group 7, under group 3, under root 0, yields frames (7, 2), (3, anchor of 7) and (0, anchor
 * of 3).
 */
@kotlin.Suppress("UNCHECKED_CAST")
internal fun collectTrace(
    table: SlotReader,
    parent: Int,
    parentIdentity: Int?
): ArrayList<ComposeStackTraceFrame> {
    val sourceInfoAdapter: TraceBuilder = TraceAdapter(table, 0)
    var nextParent = table.parent(parent)
    var nextParentIdentity: Any? = table.anchor(parent)
    var current = parent
    var currentIdentity: Any? = parentIdentity

    while (current >= 0) {
        val data = if (table.hasObjectKey(current)) {
            table.objectKey(current, table.groups)
        } else {
            Composer.Empty
        }
        sourceInfoAdapter.visitGroup(table.groupKey(current), data, table.slotTable.sourceInformationOf(current), currentIdentity)

        if (nextParent >= 0) {
            val followingIdentity = table.anchor(nextParent)
            val following = table.parent(nextParent)
            currentIdentity = nextParentIdentity
            nextParentIdentity = followingIdentity
            current = nextParent
            nextParent = following
        } else {
            current = nextParent
            currentIdentity = nextParentIdentity
        }
    }

    return sourceInfoAdapter.delegate as ArrayList<ComposeStackTraceFrame>
}
