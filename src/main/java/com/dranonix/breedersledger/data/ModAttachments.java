/*
 * Registers three data attachment types under the breedersledger namespace: an animal's owner, its
 * follow mode and a player's behaviour preferences. Each has a default returned when no data is
 * present and a codec so the value is saved with its holder. The holders resolve only after
 * ATTACHMENT_TYPES is registered with the mod event bus.
 */
package com.dranonix.breedersledger.data;

import com.mojang.serialization.Codec;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModAttachments {

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "breedersledger");

    public static final DeferredHolder<AttachmentType<?>, AttachmentType<OwnerData>> ANIMAL_OWNER =
            ATTACHMENT_TYPES.register("animal_owner", () ->
                    AttachmentType.builder(() -> OwnerData.EMPTY)
                            .serialize(OwnerData.MAP_CODEC)
                            .build());

    public static final DeferredHolder<AttachmentType<?>, AttachmentType<FollowMode>> FOLLOW_MODE =
            ATTACHMENT_TYPES.register("follow_mode", () ->
                    AttachmentType.builder(() -> FollowMode.NORMAL)
                            .serialize(Codec.STRING
                                    .xmap(s -> {
                                        // A stored name that matches no constant decodes to NORMAL
                                        // instead of failing the load; values are written as the
                                        // constant's name under the key "value".
                                        try { return FollowMode.valueOf(s); }
                                        catch (Exception e) { return FollowMode.NORMAL; }
                                    }, Enum::name)
                                    .fieldOf("value"))
                            .build());

    public static final DeferredHolder<AttachmentType<?>, AttachmentType<PlayerBehaviorPrefs>> PLAYER_PREFS =
            ATTACHMENT_TYPES.register("player_prefs", () ->
                    AttachmentType.builder(() -> PlayerBehaviorPrefs.DEFAULT)
                            .serialize(PlayerBehaviorPrefs.MAP_CODEC)
                            .build());
}
