/*
 * Converts audio buffers from several input encodings to encoding 2. configure checks the input
 * encoding and reports the output format; queueInput then reads the inherited inputFormat to
 * choose how each buffer is rewritten. The output size is computed first, then a second branch on
 * the same encoding fills the output. All input is marked consumed, and the output is flipped for
 * reading.
 */
package app.audio;

import numeric.MathUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class PcmConverter extends AudioConverter {
    public PcmConverter() {
    }

    @Override
    public final AudioFormat configure(AudioFormat format) throws UnsupportedFormatException {
        int encoding = format.encoding;
        // Exactly eight encodings are accepted; anything else throws UnsupportedFormatException.
        if (!(encoding == 4 || encoding == 268435456 || encoding == 1342177280 || encoding == 1610612736 || encoding == 3 || encoding == 2 || encoding == 21 || encoding == 22)) {
            throw new UnsupportedFormatException(format);
        } else if (format.encoding == 2) {
            // Input already in encoding 2 needs no conversion: NOT_SET leaves the converter
            // inactive, so queueInput never sees encoding 2.
            return AudioFormat.NOT_SET;
        } else {
            // Sample rate and channel count pass through unchanged; only the encoding is replaced
            // by 2.
            return new AudioFormat(format.sampleRateHz, format.channelCount, 2);
        }
    }

    @Override
    public final void queueInput(ByteBuffer buffer) {
        int position = buffer.position();
        int limit = buffer.limit();
        // i starts as the count of unread input bytes and is scaled to the output size: 4-byte
        // groups halve, 3-byte groups keep two of three, encoding 3 doubles, and 268435456 stays
        // equal. For 12 bytes of encoding 21 that gives (12 / 3) * 2 = 8.
        int i = limit - position;
        int encoding = this.inputFormat.encoding;
        
        if (encoding == 4) {
            i /= 2;
        } else if (encoding != 21) {
            if (encoding != 22) {
                if (encoding != 3) {
                    if (encoding != 268435456) {
                        if (encoding == 1342177280) {
                            i = (i / 3) * 2;
                        } else if (encoding != 1610612736) {
                            throw new IllegalStateException();
                        } else {
                            i /= 2;
                        }
                    }
                } else {
                    i *= 2;
                }
            } else {
                i /= 2;
            }
        } else {
            i = (i / 3) * 2;
        }
        // Sized exactly for the bytes the loops below write, two per input group.
        ByteBuffer allocateBuffer = allocateBuffer(i);
        int encoding2 = this.inputFormat.encoding;
        if (encoding2 != 3) {
            if (encoding2 != 4) {
                if (encoding2 != 21) {
                    if (encoding2 != 22) {
                        if (encoding2 != 268435456) {
                            if (encoding2 != 1342177280) {
                                if (encoding2 == 1610612736) {
                                    // Absolute get past the limit throws
                                    // IndexOutOfBoundsException, so the input length must be a
                                    // whole number of groups. Here bytes 1 and 0 of each 4-byte
                                    // group are written in swapped order, and bytes 2 and 3 are
                                    // dropped.
                                    while (position < limit) {
                                        allocateBuffer.put(buffer.get(position + 1));
                                        allocateBuffer.put(buffer.get(position));
                                        position += 4;
                                    }
                                } else {
                                    throw new IllegalStateException();
                                }
                            } else {
                                // Writes bytes 1 and 0 of each 3-byte group in swapped order and
                                // drops byte 2.
                                while (position < limit) {
                                    allocateBuffer.put(buffer.get(position + 1));
                                    allocateBuffer.put(buffer.get(position));
                                    position += 3;
                                }
                            }
                        } else {
                            // Swaps each byte pair, so input 0x12 0x34 becomes 0x34 0x12.
                            while (position < limit) {
                                allocateBuffer.put(buffer.get(position + 1));
                                allocateBuffer.put(buffer.get(position));
                                position += 2;
                            }
                        }
                    } else {
                        // Keeps bytes 2 and 3 of each 4-byte group in their original order.
                        while (position < limit) {
                            allocateBuffer.put(buffer.get(position + 2));
                            allocateBuffer.put(buffer.get(position + 3));
                            position += 4;
                        }
                    }
                } else {
                    // Keeps bytes 1 and 2 of each 3-byte group in their original order.
                    while (position < limit) {
                        allocateBuffer.put(buffer.get(position + 1));
                        allocateBuffer.put(buffer.get(position + 2));
                        position += 3;
                    }
                }
            } else {
                while (position < limit) {
                    // Reads each 4-byte float, clamps it to [-1, 1] and scales it by 32767, so 0.5
                    // becomes 16383 and 2.0 is clipped to 32767; the low byte is written first.
                    short sample = (short) (int) (MathUtils.clamp(buffer.getFloat(position), -1.0f, 1.0f) * 32767.0f);
                    allocateBuffer.put((byte) (sample & 255));
                    allocateBuffer.put((byte) ((sample >> 8) & 255));
                    position += 4;
                }
            }
        } else {
            while (position < limit) {
                // Each input byte becomes a zero low byte and a high byte equal to its unsigned
                // value minus 128, so 0xFF gives 0x00 0x7F and 0x00 gives 0x00 0x80.
                allocateBuffer.put((byte) 0);
                allocateBuffer.put((byte) ((buffer.get(position) & 255) - 128));
                position++;
            }
        }
        ((Buffer) buffer).position(buffer.limit());
        ((Buffer) allocateBuffer).flip();
    }
}
