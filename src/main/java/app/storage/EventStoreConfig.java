/*
 * Immutable value holding five limits for an event store, with field-by-field equals, a matching
 * hashCode and a readable toString. DEFAULT uses a load batch of 200, a 10000 ms enter timeout,
 * 81920-byte (80 KiB) blobs per row, 10485760 bytes (10 MiB) of storage and a clean-up age of
 * 604800000 ms, which is seven days.
 */
package app.storage;

public final class EventStoreConfig {
   public static final EventStoreConfig DEFAULT = new EventStoreConfig(200, 10000, 81920, 10485760L, 604800000L);
   public final long maxStorageSizeInBytes;
   public final int loadBatchSize;
   public final int criticalSectionEnterTimeoutMs;
   public final long eventCleanUpAge;
   public final int maxBlobByteSizePerRow;

   /**
    * Arguments come in a different order from the fields: the three ints first, then storage size,
    * then clean-up age; swapping the two longs still compiles.
    */
   public EventStoreConfig(int loadBatchSize, int criticalSectionEnterTimeoutMs, int maxBlobByteSizePerRow, long maxStorageSizeInBytes, long eventCleanUpAge) {
      this.maxStorageSizeInBytes = maxStorageSizeInBytes;
      this.loadBatchSize = loadBatchSize;
      this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
      this.eventCleanUpAge = eventCleanUpAge;
      this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
   }

   /**
    * Two configs are equal only when all five fields match; any other type, including null, is
    * unequal.
    */
   public boolean equals(Object other) {
      boolean same = true;
      if(other == this) {
         return true;
      } else {
         if(other instanceof EventStoreConfig) {
            EventStoreConfig config = (EventStoreConfig)other;
            if(this.maxStorageSizeInBytes != config.maxStorageSizeInBytes) {
               same = false;
            } else if(this.loadBatchSize != config.loadBatchSize) {
               same = false;
            } else if(this.criticalSectionEnterTimeoutMs != config.criticalSectionEnterTimeoutMs) {
               same = false;
            } else if(this.eventCleanUpAge != config.eventCleanUpAge) {
               same = false;
            } else if(this.maxBlobByteSizePerRow != config.maxBlobByteSizePerRow) {
               same = false;
            }
         } else {
            same = false;
         }

         return same;
      }
   }

   public int hashCode() {
      long storageSize = this.maxStorageSizeInBytes;
      int batchSize = this.loadBatchSize;
      int enterTimeout = this.criticalSectionEnterTimeoutMs;
      long cleanUpAge = this.eventCleanUpAge;
      // Each step XORs in the next field and multiplies by 1000003, in the same field order equals
      // checks; each long folds to an int as high word XOR low word, so 0x100000002 contributes 3.
      return this.maxBlobByteSizePerRow ^ ((batchSize ^ (((int)(storageSize ^ storageSize >>> 32) ^ 1000003) * 1000003) * 1000003 ^ enterTimeout) * 1000003 ^ (int)(cleanUpAge ^ cleanUpAge >>> 32)) * 1000003;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder("EventStoreConfig{maxStorageSizeInBytes=");
      builder.append(this.maxStorageSizeInBytes);
      builder.append(", loadBatchSize=");
      builder.append(this.loadBatchSize);
      builder.append(", criticalSectionEnterTimeoutMs=");
      builder.append(this.criticalSectionEnterTimeoutMs);
      builder.append(", eventCleanUpAge=");
      builder.append(this.eventCleanUpAge);
      builder.append(", maxBlobByteSizePerRow=");
      return builder.append(this.maxBlobByteSizePerRow).append("}").toString();
   }
}
