package com.dh.bluelock.object;

/**
 * Collects the notifications of one lock frame that is longer than a single notification.
 */
public class FrameBuffer {

    private final int totalSize;
    private final byte[] buffer;
    private int currentSize;

    /**
     * totalSize is the whole frame's byte count. firstPacket is copied in at once.
     */
    public FrameBuffer(int totalSize, byte[] firstPacket) {
        this.totalSize = totalSize;
        this.buffer = new byte[totalSize];
        this.currentSize = 0;
        append(firstPacket);
    }

    public int getTotalSize() {
        return totalSize;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    // Bytes beyond the frame's total size are dropped
    public void append(byte[] packet) {
        // n is never negative, because currentSize never passes totalSize. Example: totalSize 20
        // with 18 held and a 20-byte packet copies 2.
        int n = Math.min(packet.length, totalSize - currentSize);
        System.arraycopy(packet, 0, buffer, currentSize, n);
        currentSize += n;
    }

    public boolean isComplete() {
        return currentSize >= totalSize;
    }

    /**
     * Returns the internal array. Before completion its tail is still zeros.
     */
    public byte[] getBytes() {
        return buffer;
    }
}
