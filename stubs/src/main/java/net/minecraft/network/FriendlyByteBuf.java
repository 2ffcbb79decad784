// Stand-in for Minecraft's FriendlyByteBuf, written for this mod: a growable byte buffer with var-ints,
// UTF strings and block positions, read back in the order written.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;

/**
 * Block positions are written as var-longs rather than the game's fixed eight-byte long, and
 * var-int, var-long and string reads have no length limit, where the game rejects overlong ones.
 */
public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private byte[] data;
    private int readIndex;

    private int readByte() {
        if (data == null) data = out.toByteArray();
        if (readIndex >= data.length) throw new IndexOutOfBoundsException("read past the end of the buffer");
        return data[readIndex++] & 0xFF;
    }

    public FriendlyByteBuf writeVarLong(long v) {
        while ((v & ~0x7FL) != 0) {
            out.write((int) (v & 0x7F) | 0x80);
            v >>>= 7;
        }
        out.write((int) v);
        data = null;
        return this;
    }

    public long readVarLong() {
        long v = 0;
        for (int shift = 0; ; shift += 7) {
            int b = readByte();
            v |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
    }

    public FriendlyByteBuf writeVarInt(int v) { return writeVarLong(v & 0xFFFFFFFFL); }

    public int readVarInt() { return (int) readVarLong(); }

    public FriendlyByteBuf writeUtf(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(b.length);
        out.write(b, 0, b.length);
        data = null;
        return this;
    }

    public String readUtf() {
        int n = readVarInt();
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) readByte();
        return new String(b, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) { return writeVarLong(pos.asLong()); }

    public BlockPos readBlockPos() { return BlockPos.of(readVarLong()); }
}
