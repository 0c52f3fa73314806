/*
 * Wraps a delegate and an offset of type Long, and plays a different role depending on kind. As a
 * stream adapter (kinds 4, 9 and 11) it forwards reads and peeks and reports positions and lengths
 * relative to offset; as a segment index it reads a SegmentTable and shifts times by offset; as a
 * time mark it subtracts offset from the delegate's elapsed time. Kind 7 links form a chain of
 * 64-bit words, each holding bits 0 to 63 in offset and the next link in delegate, grown on demand
 * by allocateNext. recordFailure and the task listeners use the same two fields as a pending
 * exception and deadline, or as a queue and start time.
 */
package app.media

import android.os.SystemClock
import app.capture.CaptureOutput
import app.checks.ArgumentChecks
import app.container.BufferedContainerInput
import app.container.ContainerInput
import app.container.ContainerOutput
import app.container.ContainerSeekMap
import app.container.ContainerTrack
import app.container.SegmentTable
import app.containerseek.OffsetContainerSeekMap
import app.dash.SegmentLookup
import app.dashmanifest.RangedSegmentUri
import app.demuxer.BufferedDemuxInput
import app.demuxer.DemuxInput
import app.demuxer.DemuxOutput
import app.demuxer.DemuxSeekMap
import app.demuxer.DemuxTrack
import app.demuxseek.ShiftedDemuxSeekMap
import app.device.Utils
import app.extractor.ExtractInput
import app.extractor.ExtractOutput
import app.extractor.ExtractSeekMap
import app.extractor.ExtractTrack
import app.forwarding.OffsetSeekMap
import app.receiver.AudioLogger
import app.toolkit.ArraySearch
import app.toolkit.Guard
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.util.Clock
import com.google.android.gms.measurement.internal.zzgq
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import java.util.concurrent.LinkedBlockingQueue

/**
 * Depending on kind, offset holds a byte or time offset, a 64-bit word, a deadline or a start
 * time, and delegate holds the wrapped object, the next link, a pending exception or a queue.
 */
class LongBitChain(
    var offset: Long,
    var delegate: Any?,
    val kind: Int,
) : MonotonicMark, OnFailureListener, DemuxInput, DemuxOutput, SegmentLookup, OnSuccessListener<Any?>, ExtractInput, ExtractOutput,
    ContainerInput, ContainerOutput {

    constructor(delegate: MonotonicMark, offset: Long) : this(offset, delegate, 0)

    constructor(delegate: Any?, offset: Long, kind: Int) : this(offset, delegate, kind)

    /**
     * Requires the stream to be at or past offset already, so the relative position starts
     * non-negative.
     */
    constructor(delegate: BufferedDemuxInput, offset: Long) : this(offset, delegate, 4) {
        AudioLogger.checkArgument(delegate.streamPosition >= offset)
    }

    constructor(delegate: ExtractInput, offset: Long) : this(offset, delegate, 9) {
        ArgumentChecks.checkArgument(delegate.position >= offset)
    }

    constructor(delegate: BufferedContainerInput, offset: Long) : this(offset, delegate, 11) {
        Guard.checkArgument(delegate.streamPosition >= offset)
    }

    constructor(delegate: Clock) : this(
        offset = 0L,
        delegate = delegate,
        kind = 3
    ) {
        Preconditions.checkNotNull(delegate)
    }

    /**
     * Used by allocateNext with kind 7 to create an empty link: all bits clear and no next link.
     */
    constructor(kind: Int) : this(0L, null, kind)

    override fun advancePeekPosition(length: Int, allowEndOfInput: Boolean): Boolean {
        return (this.delegate as ExtractInput).advancePeekPosition(length, allowEndOfInput)
    }

    override fun peek(start: Int, length: Int, target: ByteArray): Int {
        return (this.delegate as ExtractInput).peek(start, length, target)
    }

    /**
     * Another mark made by plus has offset + duration, so its elapsed time is smaller by that
     * duration.
     */
    override fun elapsedNow(): Long {
        return DurationMath.subtract((this.delegate as MonotonicMark).elapsedNow(), this.offset)
    }

    /**
     * Kind 5 forwards to a CaptureOutput, kind 10 to an ExtractOutput, and every other kind to a
     * ContainerOutput.
     */
    override fun endTracks() {
        when (this.kind) {
            5 -> (this.delegate as CaptureOutput).endTracks()
            10 -> (this.delegate as ExtractOutput).endTracks()
            else -> (this.delegate as ContainerOutput).endTracks()
        }
    }

    /**
     * Index 130 travels two links down and clears bit 2 there; a link that does not exist holds
     * only zero bits, so nothing needs to be done.
     */
    fun clearBit(index: Int) {
        if (index >= 64) {
            (this.delegate as LongBitChain?)?.clearBit(index - 64)
        } else {
            this.offset = this.offset and (1L shl index).inv()
        }
    }

    override fun getAvailableSegmentCount(periodDurationUs: Long, nowUnixTimeUs: Long): Long {
        return (this.delegate as SegmentTable).count.toLong()
    }

    override fun getDurationUs(segmentNum: Long, periodDurationUs: Long): Long {
        return (this.delegate as SegmentTable).durationsUs[segmentNum.toInt()]
    }

    override fun getFirstAvailableSegmentNum(periodDurationUs: Long, nowUnixTimeUs: Long): Long {
        return 0
    }

    override fun getFirstSegmentNum(): Long {
        return 0
    }

    /**
     * Every position and length getter subtracts offset from the delegate's value; with offset
     * 1000 and a stream length of 1500, the result is 500.
     */
    override fun getLength(): Long {
        return when (this.kind) {
            4 -> (this.delegate as BufferedDemuxInput).streamLength - this.offset
            9 -> (this.delegate as ExtractInput).length - this.offset
            else -> (this.delegate as BufferedContainerInput).streamLength - this.offset
        }
    }

    override fun getNextSegmentAvailableTimeUs(periodDurationUs: Long, nowUnixTimeUs: Long): Long {
        return -9223372036854775807L
    }

    override fun getPeekPosition(): Long {
        return when (this.kind) {
            4 -> (this.delegate as BufferedDemuxInput).peekPosition - this.offset
            9 -> (this.delegate as ExtractInput).peekPosition - this.offset
            else -> (this.delegate as BufferedContainerInput).peekPosition - this.offset
        }
    }

    override fun getPosition(): Long {
        return when (this.kind) {
            4 -> (this.delegate as BufferedDemuxInput).streamPosition - this.offset
            9 -> (this.delegate as ExtractInput).position - this.offset
            else -> (this.delegate as BufferedContainerInput).streamPosition - this.offset
        }
    }

    override fun getSegmentCount(periodDurationUs: Long): Long {
        return (this.delegate as SegmentTable).count.toLong()
    }

    /**
     * Moves the time onto the table's timeline before searching timesUs; getTimeUs subtracts the
     * same offset, so both directions agree.
     */
    override fun getSegmentNum(timeUs: Long, periodDurationUs: Long): Long {
        val newTimeUs = timeUs + offset
        return (ArraySearch.binarySearchFloor(
            (this.delegate as SegmentTable).timesUs,
            newTimeUs,
            true
        )).toLong()
    }

    /**
     * The ranged URI spans offsets[index] to sizes[index] bytes; the first argument is passed as
     * null.
     */
    override fun getSegmentUrl(segmentNum: Long): RangedSegmentUri {
        val index = segmentNum.toInt()
        return RangedSegmentUri(
            null,
            (this.delegate as SegmentTable).offsets[index],
            (this.delegate as SegmentTable).sizes[index]
        )
    }

    override fun getTimeUs(segmentNum: Long): Long {
        return (this.delegate as SegmentTable).timesUs[segmentNum.toInt()] - this.offset
    }

    /**
     * The map is wrapped together with this object before it reaches the capture output.
     */
    override fun seekMap(seekMap: DemuxSeekMap) {
        (this.delegate as CaptureOutput).seekMap(ShiftedDemuxSeekMap(this, seekMap))
    }

    /**
     * Counts set bits strictly below index across the chain; index 70 counts all of this word plus
     * bits 0 to 5 of the next link. Index 0 gives a zero mask and returns 0.
     */
    fun countSetBitsBelow(index: Int): Int {
        val childBitChain = this.delegate as LongBitChain?
        if (childBitChain == null) {
            if (index >= 64) {
                return java.lang.Long.bitCount(this.offset)
            }
            return java.lang.Long.bitCount(this.offset and ((1L shl index) - 1))
        } else if (index < 64) {
            return java.lang.Long.bitCount(this.offset and ((1L shl index) - 1))
        } else {
            val countChild = childBitChain.countSetBitsBelow(index - 64)
            val countSelf = java.lang.Long.bitCount(this.offset)
            return countSelf + countChild
        }
    }

    override fun isExplicit(): Boolean {
        return true
    }

    /**
     * Each link that sets or reads beyond bit 63 calls this first, so the chain grows one empty
     * link at a time.
     */
    fun allocateNext() {
        if (this.delegate == null) {
            this.delegate = LongBitChain(7)
        }
    }

    override fun seekMap(seekMap: ContainerSeekMap) {
        (this.delegate as ContainerOutput).seekMap(OffsetContainerSeekMap(this, seekMap, seekMap))
    }

    /**
     * Reading past bit 63 allocates links as well, so queries can lengthen the chain.
     */
    fun getBit(index: Int): Boolean {
        if (index >= 64) {
            allocateNext()
            return (this.delegate as LongBitChain).getBit(index - 64)
        }
        val mask = 1L shl index
        return (this.offset and mask) != 0L
    }

    // Shifts the bits from index upwards by one; the top bit moves into the next link of the chain
    fun insertBit(index: Int, value: Boolean) {
        if (index >= 64) {
            allocateNext()
            (this.delegate as LongBitChain).insertBit(index - 64, value)
        } else {
            // The top bit is saved before the shift pushes it out of this word.
            val shifted = this.offset
            val isMsbSet = (shifted and Long.MIN_VALUE) != 0L
            val mask = (1L shl index) - 1
            // The infix operators group from the left, so bits at or above index move up by one
            // while lower bits stay put; 0b1011 with index 1 becomes 0b10101 before bit 1 is set
            // or cleared.
            this.offset = (shifted and mask.inv() shl 1) or (shifted and mask)

            if (value) {
                setBit(index)
            } else {
                clearBit(index)
            }

            // A carry is needed whenever the top bit was set, and also whenever a next link
            // exists, since its bits must move up even when a zero is carried in.
            if (isMsbSet || this.delegate != null) {
                allocateNext()
                (this.delegate as LongBitChain).insertBit(0, isMsbSet)
            }
        }
    }

    // Drops the bit at index, shifts the higher bits down and pulls bit 0 of the next link into bit 63
    fun removeBit(index: Int): Boolean {
        if (index >= 64) {
            allocateNext()
            return (this.delegate as LongBitChain).removeBit(index - 64)
        }

        // The removed bit is read, then cleared, so the rotation below carries a zero around
        // instead of the removed value.
        val mask = 1L shl index
        val bitValue = (this.offset and mask) != 0L
        this.offset = this.offset and mask.inv()

        val lowMask = mask - 1
        // Rotating the upper part right moves every bit above index down by one; the cleared bit
        // lands at index - 1, and bit 63 becomes zero.
        this.offset = (this.offset and lowMask) or java.lang.Long.rotateRight(
            this.offset and lowMask.inv(),
            1
        )

        // Bit 63 is refilled from the next link's bit 0, and that link then shifts down in turn.
        val child = this.delegate as LongBitChain?
        if (child != null) {
            if (child.getBit(0)) {
                setBit(63)
            }
            (this.delegate as LongBitChain).removeBit(0)
        }

        return bitValue
    }

    /**
     * Zeroes every word in the chain but keeps all the links.
     */
    fun clearAll() {
        this.offset = 0
        (this.delegate as LongBitChain?)?.clearAll()
    }

    override fun onFailure(e: Exception) {
        (this.delegate as zzgq).c.set(offset)
    }

    /**
     * Records the scope, hands the id to the waiting queue held in delegate, then stores the time
     * elapsed since offset.
     */
    override fun onSuccess(result: Any?) {
        val appSetIdInfo = result as AppSetIdInfo

        Utils.logger.debug("Utils: app set id success listener invoked.")

        Utils.appSetIdScope = appSetIdInfo.scope

        (delegate as LinkedBlockingQueue<Any>).offer(appSetIdInfo.id as Any)
        Utils.appSetIdElapsed = Utils.elapsedSince(offset)
    }

    /**
     * Setting a bit beyond the chain's current end allocates the links needed to reach it.
     */
    fun setBit(index: Int) {
        if (index >= 64) {
            allocateNext()
            (this.delegate as LongBitChain).setBit(index - 64)
        } else {
            this.offset = this.offset or (1L shl index)
        }
    }

    /**
     * Peek and read calls forward unchanged, because only the reported positions carry the offset.
     */
    override fun peekFully(target: ByteArray, start: Int, length: Int, allowEndOfInput: Boolean): Boolean {
        return when (this.kind) {
            4 -> (this.delegate as BufferedDemuxInput).peekFully(target, start, length, allowEndOfInput)
            9 -> (this.delegate as ExtractInput).peekFully(target, start, length, allowEndOfInput)
            else -> (this.delegate as BufferedContainerInput).peekFully(target, start, length, allowEndOfInput)
        }
    }

    /**
     * The new mark shares the delegate and adds duration to offset.
     */
    override fun plus_LRDsOJo(duration: Long): MonotonicMark {
        return LongBitChain((this.delegate as MonotonicMark), DurationMath.add(this.offset, duration))
    }

    // Keeps the first failure and rethrows it, with later ones suppressed, once 100 ms have passed
    fun recordFailure(exception: Exception) {
        // The first call after a throw stores its exception and a deadline 100 ms ahead, so that
        // call never throws.
        val now = SystemClock.elapsedRealtime()

        if (this.delegate == null) {
            this.delegate = exception
            this.offset = now + 100
        }
        // Once the deadline has passed, only the exception of this call is attached to the stored
        // one, and only when it is a different object. Calls before the deadline are dropped.
        // Example: a failure at 1000 ms, a silent call at 1050 ms, and a throw at 1120 ms.
        if (now >= this.offset) {
            delegate!!.takeIf { it !== exception }?.also { (it as Throwable).addSuppressed(exception) }
            val pending = this.delegate as Exception
            delegate = null
            throw pending
        }
    }

    override fun read(target: ByteArray, start: Int, length: Int): Int {
        return when (this.kind) {
            4 -> (this.delegate as BufferedDemuxInput).read(target, start, length)
            9 -> (this.delegate as ExtractInput).read(target, start, length)
            else -> (this.delegate as BufferedContainerInput).read(target, start, length)
        }
    }

    override fun readFully(target: ByteArray, start: Int, length: Int, allowEndOfInput: Boolean): Boolean {
        return when (this.kind) {
            4 -> (this.delegate as BufferedDemuxInput).readFully(target, start, length, allowEndOfInput)
            9 -> (this.delegate as ExtractInput).readFully(target, start, length, allowEndOfInput)
            else -> (this.delegate as BufferedContainerInput).readFully(target, start, length, allowEndOfInput)
        }
    }

    /**
     * Kinds 4 and 11 reset by clearing peekLength, while kind 9 uses the delegate's own reset.
     */
    override fun resetPeekPosition() {
        when (this.kind) {
            4 -> (this.delegate as BufferedDemuxInput).peekLength = 0
            9 -> (this.delegate as ExtractInput).resetPeekPosition()
            else -> (this.delegate as BufferedContainerInput).peekLength = 0
        }
    }

    override fun seekMap(seekMap: ExtractSeekMap) {
        (this.delegate as ExtractOutput).seekMap(OffsetSeekMap(this, seekMap, seekMap))
    }

    /**
     * skip and skipFully with allowEndOfInput treat the delegate as an ExtractInput whatever the
     * kind.
     */
    override fun skip(length: Int): Int {
        return (this.delegate as ExtractInput).skip(length)
    }

    override fun skipFully(length: Int, allowEndOfInput: Boolean): Boolean {
        return (this.delegate as ExtractInput).skipFully(length, allowEndOfInput)
    }

    override fun toString(): String {
        return when (this.kind) {
            // Deeper links print first and are joined by "xx", so the most significant word is on
            // the left; toBinaryString drops leading zeros.
            7 -> if ((this.delegate as LongBitChain?) == null) java.lang.Long.toBinaryString(this.offset) else (this.delegate as LongBitChain).toString() + "xx" + java.lang.Long.toBinaryString(
                this.offset
            )

            else -> super.toString()
        }
    }

    override fun demuxTrack(id: Int, type: Int): DemuxTrack {
        return (this.delegate as CaptureOutput).demuxTrack(id, type)
    }

    /**
     * Kinds 4 and 11 forward to advancePeek with false; kind 9 forwards to the delegate's
     * advancePeekPosition.
     */
    override fun advancePeekPosition(length: Int) {
        when (this.kind) {
            4 -> (this.delegate as BufferedDemuxInput).advancePeek(length, false)
            9 -> (this.delegate as ExtractInput).advancePeekPosition(length)
            else -> (this.delegate as BufferedContainerInput).advancePeek(length, false)
        }
    }

    override fun skipFully(length: Int) {
        when (this.kind) {
            4 -> (this.delegate as BufferedDemuxInput).skipFully(length)
            9 -> (this.delegate as ExtractInput).skipFully(length)
            else -> (this.delegate as BufferedContainerInput).skipFully(length)
        }
    }

    override fun extractTrack(id: Int, type: Int): ExtractTrack {
        return (this.delegate as ExtractOutput).extractTrack(id, type)
    }

    override fun track(id: Int, type: Int): ContainerTrack {
        return (this.delegate as ContainerOutput).track(id, type)
    }

    override fun peekFully(target: ByteArray, start: Int, length: Int) {
        when (this.kind) {
            4 -> (this.delegate as BufferedDemuxInput).peekFully(target, start, length, false)
            9 -> (this.delegate as ExtractInput).peekFully(target, start, length)
            else -> (this.delegate as BufferedContainerInput).peekFully(target, start, length, false)
        }
    }

    override fun readFully(target: ByteArray, start: Int, length: Int) {
        when (this.kind) {
            4 -> (this.delegate as BufferedDemuxInput).readFully(target, start, length, false)
            9 -> (this.delegate as ExtractInput).readFully(target, start, length)
            else -> (this.delegate as BufferedContainerInput).readFully(target, start, length, false)
        }
    }
}
