// Stand-in for Minecraft's ByteBufCodecs: the basic stream codecs over Netty's ByteBuf.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Boolean> BOOL = new StreamCodec<>() {
        @Override public Boolean decode(ByteBuf buf) { return buf.readBoolean(); }
        @Override public void encode(ByteBuf buf, Boolean v) { buf.writeBoolean(v); }
    };

    public static final StreamCodec<ByteBuf, Integer> INT = new StreamCodec<>() {
        @Override public Integer decode(ByteBuf buf) { return buf.readInt(); }
        @Override public void encode(ByteBuf buf, Integer v) { buf.writeInt(v); }
    };

    /** Seven bits a byte, low bits first; the high bit says another byte follows. */
    public static final StreamCodec<ByteBuf, Long> VAR_LONG = new StreamCodec<>() {
        @Override public Long decode(ByteBuf buf) {
            long value = 0;
            for (int shift = 0; ; shift += 7) {
                if (shift >= 70) throw new IllegalStateException("VarLong too big");
                byte b = buf.readByte();
                value |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) return value;
            }
        }
        @Override public void encode(ByteBuf buf, Long v) {
            long value = v;
            while ((value & ~0x7FL) != 0) {
                buf.writeByte((int) (value & 0x7F) | 0x80);
                value >>>= 7;
            }
            buf.writeByte((int) value);
        }
    };

    public static final StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override public Integer decode(ByteBuf buf) {
            // Decoding goes through VAR_LONG, so up to ten bytes are read; Minecraft's VarInt
            // stops at five.
            long value = VAR_LONG.decode(buf);
            if (value >>> 32 != 0) throw new IllegalStateException("VarInt too big");
            return (int) value;
        }
        @Override public void encode(ByteBuf buf, Integer v) { VAR_LONG.encode(buf, v & 0xFFFFFFFFL); }
    };

    /** A VAR_INT byte length, then the UTF-8 bytes. */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        @Override public String decode(ByteBuf buf) {
            // No length limit is checked, unlike Minecraft's STRING_UTF8, which caps strings at
            // 32767 characters.
            byte[] bytes = new byte[VAR_INT.decode(buf)];
            buf.readBytes(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }
        @Override public void encode(ByteBuf buf, String v) {
            byte[] bytes = v.getBytes(StandardCharsets.UTF_8);
            VAR_INT.encode(buf, bytes.length);
            buf.writeBytes(bytes);
        }
    };
}
