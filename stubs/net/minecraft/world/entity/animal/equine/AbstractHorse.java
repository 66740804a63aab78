// Stand-in for Minecraft's AbstractHorse: a rideable animal with a jump strength; an empty hand mounts it unless sneaking.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public abstract class AbstractHorse extends Animal {
    protected AbstractHorse(Level level, Item food, double maxHealth, double speed, double jump) {
        super(level, food, maxHealth, speed);
        setAttribute(Attributes.JUMP_STRENGTH, jump);
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (!player.getItemInHand(hand).isEmpty() || player.isShiftKeyDown()) return super.mobInteract(player, hand);
        // Mounting is the whole result here, while Minecraft also runs taming for an untamed
        // horse.
        return player.startRiding(this) ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }
}
