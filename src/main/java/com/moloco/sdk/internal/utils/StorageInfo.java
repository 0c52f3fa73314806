package com.moloco.sdk.internal.utils;

public final class StorageInfo {

    public final long availableBytes;
    public final long totalBytes;

    public StorageInfo(long availableBytes, long totalBytes) {
        this.availableBytes = availableBytes;
        this.totalBytes = totalBytes;
    }

    // Bits of mask pick the current value instead of the passed one (1: availableBytes, 2: totalBytes)
    public static StorageInfo copy$default(StorageInfo storageInfo, long newAvailableBytes, long newTotalBytes, int mask, Object marker) {
        // Example: mask 1 with newTotalBytes = 500 keeps the current availableBytes and sets
        // totalBytes to 500. The marker argument is never read.
        long availableBytes = (mask & 1) != 0 ? storageInfo.availableBytes : newAvailableBytes;
        long totalBytes = (mask & 2) != 0 ? storageInfo.totalBytes : newTotalBytes;
        return new StorageInfo(availableBytes, totalBytes);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StorageInfo)) {
            return false;
        }
        StorageInfo storageInfo = (StorageInfo) obj;
        return this.availableBytes == storageInfo.availableBytes && this.totalBytes == storageInfo.totalBytes;
    }

    @Override
    public final int hashCode() {
        // Hash is 31 times the hash of availableBytes plus that of totalBytes, in line with
        // equals, which compares both fields.
        return (Long.hashCode(this.availableBytes) * 31) + Long.hashCode(this.totalBytes);
    }

    @Override
    public final String toString() {
        return new StringBuilder("StorageInfo(availableBytes=").append(this.availableBytes).append(", totalBytes=").append(this.totalBytes).append(')').toString();
    }
}
