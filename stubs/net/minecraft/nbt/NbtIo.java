// Stand-in for Minecraft's NbtIo: writes and reads an uncompressed NBT compound of byte tags.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public final class NbtIo {
    private static final int TAG_END = 0;
    private static final int TAG_BYTE = 1;
    private static final int TAG_COMPOUND = 10;

    public static void write(CompoundTag tag, Path file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
            out.writeByte(TAG_COMPOUND);
            out.writeUTF("");
            for (Map.Entry<String, Boolean> e : tag.values.entrySet()) {
                out.writeByte(TAG_BYTE);
                out.writeUTF(e.getKey());
                out.writeByte(e.getValue() ? 1 : 0);
            }
            out.writeByte(TAG_END);
        }
    }

    public static CompoundTag read(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
            if (in.readByte() != TAG_COMPOUND) throw new IOException("Not an NBT compound: " + file);
            in.readUTF();
            CompoundTag tag = new CompoundTag();
            for (int type = in.readByte(); type != TAG_END; type = in.readByte()) {
                // Only byte tags are read and any other type throws, whereas Minecraft's NbtIo
                // reads every tag type.
                if (type != TAG_BYTE) throw new IOException("Unsupported tag type " + type + " in " + file);
                tag.putBoolean(in.readUTF(), in.readByte() != 0);
            }
            return tag;
        }
    }
}
