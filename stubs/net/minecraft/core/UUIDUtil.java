// Stand-in for Minecraft's UUIDUtil: the UUID codec (the UUID's string form) and offline-player UUIDs.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class UUIDUtil {
    /**
     * The UUID is written as its string here, unlike Minecraft's CODEC, which writes four ints.
     */
    public static final Codec<UUID> CODEC = Codec.STRING.xmap(UUID::fromString, UUID::toString);

    public static UUID createOfflinePlayerUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}
