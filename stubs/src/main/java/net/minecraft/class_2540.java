package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Minecraft's PacketByteBuf (intermediary class_2540): a ByteBuf that keeps its bytes
 * in a wrapped buffer and adds VarInt and string reading and writing. Netty's DuplicatedByteBuf (a public
 * ByteBuf that forwards all storage to the buffer it wraps, growing it as needed) does the
 * delegation; this buffer keeps its own reader and writer index.
 */
@SuppressWarnings("deprecation") // DuplicatedByteBuf is deprecated only in favour of ByteBuf.duplicate()
public class class_2540 extends DuplicatedByteBuf {

    public class_2540(ByteBuf parent) {
        super(parent);
    }

    /** writeVarInt: 7 bits per byte, low bits first, high bit set while more bytes follow. */
    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    /** readVarInt: reads at most 5 bytes. */
    public int method_10816() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new RuntimeException("VarInt too big");
    }

    /** writeString: the UTF-8 length as a VarInt, then the bytes. */
    public class_2540 method_10814(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        writeBytes(bytes);
        return this;
    }

    /** readString(maxLength): a string written by method_10814, of at most maxLength characters. */
    public String method_10800(int maxLength) {
        byte[] bytes = new byte[method_10816()];
        readBytes(bytes);
        String value = new String(bytes, StandardCharsets.UTF_8);
        if (value.length() > maxLength) throw new RuntimeException("String longer than " + maxLength);
        return value;
    }
}
