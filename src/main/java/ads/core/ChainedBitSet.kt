/*
 * One class acts as several small adapters, and the kind given at construction picks the behaviour
 * of each call. Every kind shares two fields: target, the wrapped object, and bits, a number whose
 * meaning depends on the kind. Kinds 3, 5 and 7 wrap an extractor input and report positions
 * relative to a start offset. Output calls are forwarded to the wrapped output, with seek maps
 * wrapped around this instance first. Kind 12 and the other segment kinds expose a chunk index as
 * a segment index shifted in time, and kind 10 is an offset time mark. Kind 11 is a growable bit
 * set built from 64-bit links, where each link's target is the next link holding the following 64
 * indices, so bit operations recurse down the chain.
 */
package ads.core

import android.os.SystemClock
import appset.Utils
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.util.Clock
import com.google.android.gms.measurement.internal.zzgq
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import exodash.ExoSegmentIndex
import exoextractor.ExoChunkIndex
import exoextractor.ExoDefaultInput
import exoextractor.ExoInput
import exoextractor.ExoOutput
import exoextractor.ExoSeekMap
import exoextractor.ExoTrackOutput
import exomanifest.ExoRangedUri
import exoseek.ExoSeekMapWrapper
import exoutil.ExoChecks
import exoutil.ExoUtil
import mediaextractor.MediaDefaultInput
import mediaextractor.MediaInput
import mediaextractor.MediaOutput
import mediaextractor.MediaSeekMap
import mediaextractor.MediaTrackOutput
import mediaoutput.MediaOutputTarget
import mediaseek.MediaSeekMapWrapper
import mediautil.MediaChecks
import playerdash.PlayerSegmentIndex
import playerextractor.PlayerChunkIndex
import playerextractor.PlayerDefaultInput
import playerextractor.PlayerInput
import playerextractor.PlayerOutput
import playerextractor.PlayerSeekMap
import playerextractor.PlayerTrackOutput
import playermanifest.PlayerRangedUri
import playerseek.PlayerSeekMapWrapper
import playerutil.PlayerChecks
import playerutil.PlayerUtil
import timemarks.DurationMath
import timemarks.ElapsedMark
import java.util.concurrent.LinkedBlockingQueue

/**
 * Delegate whose behaviour is selected by [kind]: extractor inputs and outputs shifted by [bits],
 * segment indexes over a chunk index, an adjusted time mark, app set id listeners and, for kind 11,
 * a 64-bit bit set that spills higher bits into another instance held in [target].
 */
class ChainedBitSet(
    val kind: Int,
) : OnFailureListener,
    ExoInput,
    ExoOutput,
    MediaInput,
    MediaOutput,
    PlayerInput,
    PlayerOutput,
    OnSuccessListener<Any?>,
    ElapsedMark,
    ExoSegmentIndex,
    PlayerSegmentIndex
{
    // The wrapped object for the current kind. For kind 11 it is the next link or null, and in
    // setExceptionWithDelay it is the held exception. Each method casts it to the type its kind
    // expects, so a kind that does not match the stored object throws ClassCastException.
    var target: Any? = null
    // Its meaning depends on the kind: a start offset for inputs, a time offset for segment
    // indexes and time marks, or the bit pattern for kind 11. It is also the due time in
    // milliseconds for a held exception, and the start time passed to Utils.elapsedSince by the
    // app set id listener.
    var bits: Long = 0L

    // Kind 12 reads the Exo chunk index and every other kind reads the Player one. The segment
    // number is narrowed to Int and used directly as an array index, so a number outside the index
    // range throws.
    override fun getDurationUs(segmentNum: Long, periodDurationUs: Long): Long = when (kind) {
        12 -> (target as ExoChunkIndex).durationsUs[segmentNum.toInt()]
        else -> (target as PlayerChunkIndex).durationsUs[segmentNum.toInt()]
    }

    // Kind 3 goes to the Exo input, kind 5 to the Media input and any other kind to the Player
    // input. The same three-way split holds for every input method below.
    override fun advancePeekPosition(length: Int) {
        when (kind) {
            3 -> (target as ExoDefaultInput).advancePeekPosition(length, false)
            5 -> (target as MediaDefaultInput).advancePeekPosition(length, false)
            else -> (target as PlayerDefaultInput).advancePeekPosition(length, false)
        }
    }

    // Reports the wrapped mark's elapsed time reduced by the stored adjustment, so a mark made by
    // plus(d) reads d less than the mark it was made from.
    override fun elapsedNow(): Long = DurationMath.minus((target as ElapsedMark).elapsedNow(), bits)

    // Both branches give 0, so segment numbering starts at zero for either chunk index type.
    override fun getFirstAvailableSegmentNum(periodDurationUs: Long, nowUnixTimeUs: Long): Long = when (kind) {
        12 -> 0L
        else -> 0L
    }

    // -9223372036854775807 marks an unset time.
    override fun getNextSegmentAvailableTimeUs(periodDurationUs: Long, nowUnixTimeUs: Long): Long = when (kind) {
        // Neither branch computes a time from the chunk index.
        12 -> -9223372036854775807L
        else -> -9223372036854775807L
    }

    // Adds the offset before searching, to mirror getTimeUs, which subtracts it. With timesUs [0,
    // 2000000] and bits 500000, getTimeUs(1) is 1500000, and getSegmentNum(1500000) searches for
    // 2000000, the start of segment 1.
    override fun getSegmentNum(timeUs: Long, periodDurationUs: Long): Long = when (kind) {
        12 -> ExoUtil.binarySearchFloor((target as ExoChunkIndex).timesUs, timeUs + bits, true).toLong()
        else -> PlayerUtil.binarySearchFloor((target as PlayerChunkIndex).timesUs, timeUs + bits, true).toLong()
    }

    // Kind 4 forwards to an Exo output, kind 6 to a Media output target and every other kind to a
    // Player output. addTrack, createTrack and track each cast to only one of these types.
    override fun endTracks() {
        when (kind) {
            4 -> (target as ExoOutput).endTracks()
            6 -> (target as MediaOutputTarget).endTracks()
            else -> (target as PlayerOutput).endTracks()
        }
    }

    // The count is the chunk index length whatever the period duration, the same value
    // getAvailableSegmentCount returns.
    override fun getSegmentCount(periodDurationUs: Long): Long = when (kind) {
        12 -> (target as ExoChunkIndex).length.toLong()
        else -> (target as PlayerChunkIndex).length.toLong()
    }

    // Both branches give 0, in line with getFirstAvailableSegmentNum.
    override fun getFirstSegmentNum(): Long = when (kind) {
        12 -> 0L
        else -> 0L
    }

    // Lengths and positions are relative to the start offset held in bits. An input at position
    // 1000 wrapped with start 400 reports position 600, and a stream length of 5000 reports 4600.
    override fun getLength(): Long = when (kind) {
        3 -> (target as ExoDefaultInput).streamLength - bits
        5 -> (target as MediaDefaultInput).streamLength - bits
        else -> (target as PlayerDefaultInput).streamLength - bits
    }

    override fun getPeekPosition(): Long = when (kind) {
        3 -> (target as ExoDefaultInput).getPeekPosition() - bits
        5 -> (target as MediaDefaultInput).getPeekPosition() - bits
        else -> (target as PlayerDefaultInput).getPeekPosition() - bits
    }

    override fun getPosition(): Long = when (kind) {
        3 -> (target as ExoDefaultInput).position - bits
        5 -> (target as MediaDefaultInput).position - bits
        else -> (target as PlayerDefaultInput).position - bits
    }

    // Segment times come out shifted down by bits; getSegmentNum applies the matching shift in the
    // other direction.
    override fun getTimeUs(segmentNum: Long): Long = when (kind) {
        12 -> (target as ExoChunkIndex).timesUs[segmentNum.toInt()] - bits
        else -> (target as PlayerChunkIndex).timesUs[segmentNum.toInt()] - bits
    }

    // Casts to the Exo chunk index whatever the kind. The URI is null, and the entry's byte offset
    // and size give the range.
    override fun getSegmentUrl(segmentNum: Long): ExoRangedUri {
        val i = (segmentNum.toInt())
        val chunkIndex = target as ExoChunkIndex
        return ExoRangedUri(null, chunkIndex.offsets[i], chunkIndex.sizes[i].toLong())
    }

    // Player counterpart of getSegmentUrl, with the same cast regardless of kind.
    override fun getSegmentRange(segmentNum: Long): PlayerRangedUri {
        val i = (segmentNum.toInt())
        val chunkIndex = target as PlayerChunkIndex
        return PlayerRangedUri(null, chunkIndex.offsets[i], chunkIndex.sizes[i].toLong())
    }

    // Both branches report an explicit segment list.
    override fun isExplicit(): Boolean = when (kind) {
        12 -> true
        else -> true
    }

    override fun getAvailableSegmentCount(periodDurationUs: Long, nowUnixTimeUs: Long): Long = when (kind) {
        12 -> (target as ExoChunkIndex).length.toLong()
        else -> (target as PlayerChunkIndex).length.toLong()
    }

    // The downstream Player output receives a wrapper built from this instance and the given map,
    // not the map itself.
    override fun seekMap(seekMap: PlayerSeekMap) {
        val wrapper = PlayerSeekMapWrapper(
            this,
            seekMap,
            seekMap
        )
        (target as PlayerOutput).seekMap(wrapper)
    }

    // Media variant: this wrapper takes only this instance and the map.
    override fun seekMap(seekMap: MediaSeekMap) {
        val wrapper = MediaSeekMapWrapper(
            this,
            seekMap
        )
        (target as MediaOutputTarget).seekMap(wrapper)
    }

    // Peek and read calls pass through unchanged; only the position-reporting methods apply the
    // offset.
    override fun peekFully(buffer: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean = when (kind) {
        3 -> (target as ExoDefaultInput).peekFully(buffer, offset, length, allowEndOfInput)
        5 -> (target as MediaDefaultInput).peekFully(buffer, offset, length, allowEndOfInput)
        else -> (target as PlayerDefaultInput).peekFully(buffer, offset, length, allowEndOfInput)
    }

    // Shorter overload that passes false for the end-of-input flag. readFully without the flag
    // does the same.
    override fun peekFully(buffer: ByteArray, offset: Int, length: Int) {
        when (kind) {
            3 -> {
                (target as ExoDefaultInput).peekFully(buffer, offset, length, false)
            }
            5 -> {
                (target as MediaDefaultInput).peekFully(buffer, offset, length, false)
            }
            else -> {
                (target as PlayerDefaultInput).peekFully(buffer, offset, length, false)
            }
        }
    }

    // Returns a new kind-10 mark over the same target and leaves this one unchanged. The old and
    // new adjustments are combined through DurationMath.plus.
    override fun plus(duration: Long): ElapsedMark {
        val adjustment = DurationMath.plus(this.bits, duration)
        return ChainedBitSet(target as ElapsedMark, adjustment)
    }

    // Exo variant, built like the Player one with the map passed twice.
    override fun seekMap(seekMap: ExoSeekMap) {
        val wrapper = ExoSeekMapWrapper(
            this,
            seekMap,
            seekMap
        )
        (target as ExoOutput).seekMap(wrapper)
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int = when (kind) {
        3 -> {
            (target as ExoDefaultInput).read(buffer, offset, length)
        }
        5 -> {
            (target as MediaDefaultInput).read(buffer, offset, length)
        }
        else -> {
            (target as PlayerDefaultInput).read(buffer, offset, length)
        }
    }

    override fun readFully(buffer: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean = when (kind) {
        3 -> (target as ExoDefaultInput).readFully(buffer, offset, length, allowEndOfInput)
        5 -> (target as MediaDefaultInput).readFully(buffer, offset, length, allowEndOfInput)
        else -> (target as PlayerDefaultInput).readFully(buffer, offset, length, allowEndOfInput)
    }

    override fun readFully(
        buffer: ByteArray,
        offset: Int,
        length: Int
    ) {
        when (kind) {
            3 -> (target as ExoDefaultInput).readFully(buffer, offset, length, false)
            5 -> (target as MediaDefaultInput).readFully(buffer, offset, length, false)
            else -> (target as PlayerDefaultInput).readFully(buffer, offset, length, false)
        }
    }

    override fun resetPeekPosition() {
        when (kind) {
            // Resetting the peek position only zeroes the wrapped input's peek buffer position
            // field.
            3 -> (target as ExoDefaultInput).peekBufferPosition = 0
            5 -> (target as MediaDefaultInput).peekBufferPosition = 0
            else -> (target as PlayerDefaultInput).peekBufferPosition = 0
        }
    }

    // Kind 3 passes false as a second argument to the Exo input; the other two input types take
    // only the length.
    override fun skipFully(length: Int) {
        when (kind) {
            3 -> {
                (target as ExoDefaultInput).skipFully(length, false)
            }
            5 -> (target as MediaDefaultInput).skipFully(length)
            else -> (target as PlayerDefaultInput).skipFully(length)
        }
    }

    override fun addTrack(id: Int, type: Int): ExoTrackOutput = (target as ExoOutput).addTrack(id, type)

    override fun createTrack(id: Int, type: Int): MediaTrackOutput = (target as MediaOutputTarget).createTrack(id, type)

    override fun track(id: Int, type: Int): PlayerTrackOutput = (target as PlayerOutput).track(id, type)

    // The two general constructors differ only in argument order. Neither checks that the target
    // fits the kind.
    constructor(bits: Long, target: Any?, kind: Int) : this(kind) {
        this.bits = bits
        this.target = target
    }

    constructor(target: Any?, bits: Long, kind: Int) : this(kind) {
        this.target = target
        this.bits = bits
    }

    // The input must already be at or past the start position, so relative positions begin at zero
    // or above; checkArgument rejects anything else.
    constructor(extractorInput: ExoDefaultInput, position: Long) : this(kind = 3) {
        target = extractorInput
        ExoChecks.checkArgument(extractorInput.position >= position)
        bits = position
    }

    constructor(extractorInput: MediaDefaultInput, position: Long) : this(kind = 5) {
        target = extractorInput
        MediaChecks.checkArgument(extractorInput.position >= position)
        bits = position
    }

    // Player inputs get kind 7, which the input methods handle in their else branches.
    constructor(extractorInput: PlayerDefaultInput, position: Long) : this(kind = 7) {
        target = extractorInput
        PlayerChecks.checkArgument(extractorInput.position >= position)
        bits = position
    }

    /**
     * Time mark that reports the elapsed time of [mark] reduced by [adjustment].
     */
    constructor(
        mark: ElapsedMark,
        adjustment: Long
    ) : this(kind = 10) {
        target = mark
        bits = adjustment
    }

    // Kind 2 only stores the clock; bits stays 0.
    constructor(
        clock: Clock
    ) : this(kind = 2) {
        Preconditions.checkNotNull(clock)

        target = clock
    }

    /**
     * Sets bit [i], delegating to the overflow set for indices past 64.
     */
    fun setBit(i: Int)
    {
        // Indices of 64 and up are passed to the next link with 64 subtracted, creating that link
        // if needed. Index 130 becomes index 2 two links down.
        if (i >= Long.SIZE_BITS)
        {
            ensureOverflow()
            (target as ChainedBitSet).setBit(i - Long.SIZE_BITS)
            return
        }
        // Negative indices are not rejected. JVM long shifts use only the low six bits of the
        // distance, so index -1 addresses bit 63.
        this.bits = this.bits or (1L shl i)
    }

    /**
     * Holds the first exception for 100 ms and then throws it, with later exceptions attached as suppressed.
     */
    fun setExceptionWithDelay(exception: Exception)
    {
        // The due time and the due check use the same clock reading, so the call that stores an
        // exception sets its due time 100 ms ahead and cannot throw.
        val startTime = SystemClock.elapsedRealtime()

        // Remember the first exception and when it becomes due
        if ((this.target as Exception?) == null)
        {
            // While an exception is held, later calls leave it and its due time unchanged. Calls
            // that arrive before the due time keep nothing of their own exception.
            this.target = exception
            this.bits = (startTime + 100)
        }

        // Once due, throw the held exception with the current one suppressed
        if (startTime >= this.bits)
        {
            // Taken when the same exception object is passed again after the due time. It is
            // thrown without being added to itself as suppressed.
            if (this.target === exception)
            {
                val failedException = this.target as Exception
                // Clearing before throwing lets the next call store a fresh exception and start a
                // new 100 ms window.
                this.target = null  // Clear the held exception
                throw failedException
            }
            else
            {
                // Attach the current exception to the held one as a suppressed exception
                (this.target as Exception).addSuppressed(exception)
                val currentException = this.target as Exception
                this.target = null  // Clear the held exception
                throw currentException
            }
        }
    }

    // Unlike setBit and getBit, clearing past 64 never creates a link, since a missing link
    // already reads as all zeros.
    fun clearBit(i: Int)
    {
        if (i >= Long.SIZE_BITS)
        {
            val next = this.target as ChainedBitSet?
            if (next != null)
            {
                next.clearBit(i - Long.SIZE_BITS)
            }
            return
        }

        this.bits = this.bits and (1L shl i).inv()
    }

    // Kind 11 prints the higher links first, joined by "xx", each as an unpadded binary string:
    // bits 5 with a next link holding 1 prints 1xx101. Other kinds use the default Object text.
    override fun toString(): String = when (kind) {
        11 -> {
            when (val next = this.target as ChainedBitSet?)
            {
                null ->
                {
                    // No overflow, just return the current bits as binary
                    java.lang.Long.toBinaryString(this.bits)
                }
                else ->
                {
                    // Combine overflow with current state
                    next.toString() + "xx" + java.lang.Long.toBinaryString(this.bits)
                }
            }
        }
        else -> super.toString()
    }

    override fun onFailure(e: Exception) {
        (target as zzgq).c.set(bits)
    }

    // Here bits is the start time. The scope is stored and the id offered to the queue before the
    // elapsed time is measured.
    override fun onSuccess(result: Any?) {
        val response = (result as AppSetIdInfo)
        Utils.logger.debug("Utils: app set id success listener invoked.")
        Utils.appSetIdScope = response.scope
        (target as LinkedBlockingQueue<String?>).offer(response.id)

        Utils.appSetIdElapsed = Utils.elapsedSince(bits)
    }

    /**
     * Counts the set bits below index [i], including those held by the overflow set.
     */
    fun countBitsBelow(i: Int): Int
    {
        // Check if we are at the final chained set (base case)
        when (val overflow = this.target as ChainedBitSet?)
        {
            // This is the last link, where recursion stops.
            null ->
            {
                // No overflow, count the bits in the current 64-bit window
                return when {
                    // For i of 64 or more every bit in this word counts. Otherwise only the low i
                    // bits are kept: bits 0b1011 with i 2 gives mask 0b11 and a count of 2, and i
                    // 0 gives mask 0 and a count of 0.
                    i >= Long.SIZE_BITS -> {
                        // The requested offset covers the whole window, count all 1's in bits
                        bits.countOneBits()
                    }
                    else -> {
                        // Mask the lower 'i' bits and count the 1's
                        val mask = (1L shl i) - 1L
                        (bits and mask).countOneBits()
                    }
                }
            }
            else -> {
                // With a next link, indices below 64 are counted here alone. Otherwise all of this
                // word counts and the rest is counted in the next link: for i 70, this word's ones
                // are added to the next link's ones below 6.
                if (i < Long.SIZE_BITS)
                {
                    // We are within the current 64-bit window, count 1's in the lower (i) bits
                    val mask = (1L shl i) - 1L
                    return (bits and mask).countOneBits()
                }
                else
                {
                    // Count the remainder in the overflow set
                    val overflowOnes = overflow.countBitsBelow(i - Long.SIZE_BITS)
                    return bits.countOneBits() + overflowOnes  // Add counts from overflow
                }
            }
        }
    }

    // Creates the overflow set if it does not exist yet
    fun ensureOverflow()
    {
        // The new link is kind 11 with all bits zero and no further link.
        if ((this.target as ChainedBitSet?) == null)
        {
            this.target = ChainedBitSet(11)
        }
    }

    fun getBit(i: Int): Boolean
    {
        if (i >= Long.SIZE_BITS)
        {
            // Reading past 64 creates any missing link as a side effect, so getBit can grow the
            // chain even when the answer is false.
            ensureOverflow()
            return (this.target as ChainedBitSet).getBit(i - Long.SIZE_BITS)
        }

        return (bits and (1L shl i)) != 0L
    }

    fun insertBit(offset: Int, bit: Boolean)
    {
        if (offset >= Long.SIZE_BITS)
        {
            // Move the bit to the overflow
            ensureOverflow()
            (this.target as ChainedBitSet).insertBit(offset - Long.SIZE_BITS, bit)
            return
        }
        // Bit 63 is lost when the word shifts left, so it is saved here to carry into the next
        // link.
        val isHighBitSet = (bits and (1L shl (Long.SIZE_BITS - 1))) != 0L // Check the highest bit

        // Shift the bits at and above the offset to the left by one
        bits = ((bits and ((1L shl offset) - 1).inv()) shl 1) or (bits and ((1L shl offset) - 1))

        // Set the new bit
        if (bit) {
            // offset is below 64 here, so setBit and clearBit write this word directly.
            setBit(offset)
        } else {
            clearBit(offset)
        }

        // Carry the former highest bit into the overflow
        if (isHighBitSet || (this.target as ChainedBitSet?) != null) {
            // Inserting at index 0 of the next link shifts that link up as well, even when the
            // carried bit is zero. This keeps every later index moving by one across the whole
            // chain.
            ensureOverflow()
            (this.target as ChainedBitSet).insertBit(0, isHighBitSet)
        }
    }

    fun removeBit(offset: Int): Boolean
    {
        // Past 64, removal goes to the next link, which is created if missing.
        if (offset >= Long.SIZE_BITS)
        {
            ensureOverflow()
            return (this.target as ChainedBitSet).removeBit(offset - Long.SIZE_BITS)
        }

        // Save the value of the bit to be removed
        val mask = 1L shl offset
        val removedBit = (bits and mask) != 0L
        val cleared = bits and mask.inv()
        bits = cleared

        // Shift the bits above the offset right by one to fill the gap
        val lowMask = mask - 1L
        // The bits above offset move down one. The rotate acts as a plain right shift here,
        // because the bit that would wrap is bit offset or higher and bit offset was just cleared.
        // For 0b1101 and offset 2, clearing gives 0b1001, 0b01 is kept and 0b1000 becomes 0b100,
        // so the result is 0b101.
        bits = (cleared and lowMask) or java.lang.Long.rotateRight(lowMask.inv() and cleared, 1)

        // Pull the lowest bit of the next set into the highest position
        val next = this.target as ChainedBitSet?
        if (next != null)
        {
            // The shift leaves bit 63 zero, so the next link's lowest bit fills it. Removing index
            // 0 there then pulls the rest of the chain down one.
            if (next.getBit(0))
            {
                setBit(Long.SIZE_BITS - 1)
            }

            (this.target as ChainedBitSet).removeBit(0)
        }

        // This is the bit's value read before any shifting.
        return removedBit
    }

    fun clearAll()
    {
        this.bits = 0L
        val next = this.target as ChainedBitSet?
        if (next != null)
        {
            // Zeros every link but keeps them all allocated, so the chain keeps its length.
            next.clearAll()
        }
    }
}
