/*
 * Item that, on the server, writes a fixed placeholder owner onto any animal it is used on and
 * tells nearby clients. It sets the owner attachment first, then sends a sync packet carrying the
 * animal's entity id and owner name to every player tracking the animal, and finally confirms in
 * the user's chat. Targets that are not animals are passed on untouched.
 */
package com.dranonix.breedersledger.item;

import com.dranonix.breedersledger.data.ModAttachments;
import com.dranonix.breedersledger.data.OwnerData;
import com.dranonix.breedersledger.network.OwnershipSyncPayload;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Test item. Right-click any animal to instantly stamp it with a fake owner.
 */
public class DebugOwnershipItem extends Item {

    private static final UUID FAKE_UUID = UUID.fromString("deadbeef-dead-beef-dead-beefdeadbeef");
    private static final String FAKE_NAME = "FakePlayer";

    public DebugOwnershipItem(Properties properties) {
        // Forces a stack size of one whatever properties the caller supplies.
        super(properties.stacksTo(1));
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // The client returns SUCCESS without changing anything; the attachment write and the
        // packet happen only on the server side.
        if (player.level().isClientSide()) return InteractionResult.SUCCESS;
        // PASS lets other interactions handle clicks on entities that are not animals.
        if (!(target instanceof Animal animal)) return InteractionResult.PASS;

        if (!(player.level() instanceof ServerLevel sl)) return InteractionResult.PASS;

        OwnerData fake = new OwnerData(FAKE_UUID, FAKE_NAME);
        animal.setData(ModAttachments.ANIMAL_OWNER.get(), fake);

        // Only the entity id and the name go to clients; the UUID stays on the server.
        OwnershipSyncPayload packet = new OwnershipSyncPayload(animal.getId(), fake.ownerName());
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(animal, packet);

        if (player instanceof ServerPlayer sp) {
            sp.sendSystemMessage(Component.literal("§e[Debug] Set fake owner '" + FAKE_NAME + "' on " + animal.getName().getString()));
        }

        return InteractionResult.SUCCESS;
    }
}
