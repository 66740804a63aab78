/*
 * Owner of an animal as a UUID and a display name, with an EMPTY value for no owner and a map
 * codec storing the two under uuid and name.
 */
package com.dranonix.breedersledger.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;

public record OwnerData(UUID ownerUUID, String ownerName) {

    public static final OwnerData EMPTY = new OwnerData(new UUID(0L, 0L), "");

    /**
     * Uses record equality, so both the UUID and the name must match EMPTY for this to return
     * true.
     */
    public boolean isEmpty() { return this.equals(EMPTY); }

    public static final MapCodec<OwnerData> MAP_CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    UUIDUtil.CODEC.fieldOf("uuid").forGetter(OwnerData::ownerUUID),
                    Codec.STRING.fieldOf("name").forGetter(OwnerData::ownerName)
            ).apply(instance, OwnerData::new));
}
