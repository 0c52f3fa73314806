/*
 * Receives event-message samples as a TrackOutput, stores them in a PurchaseStore queue and acts
 * each time a sample's metadata is committed. sampleMetadata then reads every ready sample and
 * decodes it with DashEventHandler's scratch decoder. For DASH event scheme values 1, 2 and 3 it
 * parses the message data as an xs:dateTime and posts an EventTiming to that handler's Handler.
 * Read samples are discarded at the end, so the queue keeps only unread data. format and both
 * sampleData forms pass straight through to the queue.
 */
package dash.events;

import media.EntryList;
import media.ParserException;

import util.MediaUtil;

import android.os.Handler;

import source.SampleDataQueue;

import ads.AdSlot;

import source.PurchaseStore;

import extractor.CryptoData;
import extractor.TrackOutput;

public final class EmsgTrackOutput implements TrackOutput {
   public final PurchaseStore sampleQueue;
   public final AdSlot formatHolder = new AdSlot(27, false);
   public final input.MetadataInputBuffer sampleHolder = new input.MetadataInputBuffer(1);
   public final DashEventHandler handler;
   public long lastSeekUs = -9223372036854775807L;

   public EmsgTrackOutput(DashEventHandler handler, upstream.Allocator allocator) {
      this.handler = handler;
      this.sampleQueue = new PurchaseStore(allocator, null, null);
   }

   @Override
   public final void format(io.bidmachine.media3.common.b_2 format) {
      this.sampleQueue.format(format);
   }

   @Override
   public final int sampleDataPart(media.DataReader reader, int length, boolean allowEndOfInput) {
      return this.sampleQueue.sampleDataPart(reader, length, allowEndOfInput);
   }

   @Override
   public final int sampleData(media.DataReader reader, int length, boolean allowEndOfInput) {
      return this.sampleDataPart(reader, length, allowEndOfInput);
   }

   @Override
   public final void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
      PurchaseStore queue = this.sampleQueue;
      queue.sampleMetadata(timeUs, flags, size, offset, cryptoData);

      // Loops until the queue reports no ready sample, so one commit can deliver several events.
      while(queue.isReady(false)) {
         input.MetadataInputBuffer buffer = this.sampleHolder;
         buffer.clear();
         int result = queue.read(this.formatHolder, buffer, 0, false);
         // -4 means a sample was read into the buffer, and flip readies it for decoding; any other
         // result skips decoding for this pass.
         if (result == -4) {
            buffer.flip();
         } else {
            buffer = null;
         }

         if (buffer != null) {
            long sampleTimeUs = buffer.timeUs;
            EntryList entries = this.handler.scratch.decode(buffer);
            if (entries != null) {
               // Only the first decoded entry is examined.
               emsg.EventMessage message = (emsg.EventMessage)entries.entries[0];
               String schemeIdUri = message.schemeIdUri;
               String value = message.value;
               if ("urn:mpeg:dash:event:2012".equals(schemeIdUri)) {
                  if ("1".equals(value) || "2".equals(value) || "3".equals(value)) {
                     // The message data carries a date-time that is forwarded with the sample time.
                     byte[] messageData = message.messageData;
                     long unsetUs = -9223372036854775807L;

                     long eventTimeUs;
                     try {
                        eventTimeUs = MediaUtil.parseXsDateTime(MediaUtil.fromUtf8Bytes(messageData));
                     } catch (ParserException e) {
                        // Unparsable date text maps to the unset sentinel, which the next check
                        // drops, so no message is sent.
                        eventTimeUs = unsetUs;
                     }

                     if (eventTimeUs != -9223372036854775807L) {
                        EventTiming timing = new EventTiming(sampleTimeUs, eventTimeUs);
                        Handler target = this.handler.handler;
                        // Code 1 is the only what value that DashEventHandler accepts.
                        target.sendMessage(target.obtainMessage(1, timing));
                     }
                  }
               }
            }
         }
      }

      PurchaseStore store = this.sampleQueue;
      SampleDataQueue dataQueue = store.dataQueue;
      long discardPosition = -1L;
      // The read position is taken and the samples before it are discarded while holding the
      // store's lock; the data queue is then told to discard up to the returned position outside
      // the lock, and gets -1 when nothing had been read.
      synchronized(store) {
         int readPosition = store.readPosition;
         if (readPosition != 0) {
            discardPosition = store.discardSamples(readPosition);
         }
      }

      dataQueue.discardDownstreamTo(discardPosition);
   }

   @Override
   public final void sampleData(int length, util.ParsableByteArray data) {
      this.sampleDataPart(data, length, 0);
   }

   @Override
   public final void sampleDataPart(util.ParsableByteArray data, int length, int part) {
      PurchaseStore store = this.sampleQueue;
      // getClass acts as a null check on the store before writing.
      store.getClass();
      store.sampleDataPart(data, length, 0);
   }
}
