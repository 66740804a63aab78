// Stand-in for Minecraft's Sheep: shears on an unsheared adult shear it.
package net.minecraft.world.entity.animal.sheep;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Sheep extends Animal {
    private boolean sheared;

    public Sheep(Level level) { super(level, Items.WHEAT, 8.0, 0.23); }

    public boolean isSheared() { return sheared; }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (!player.getItemInHand(hand).is(Items.SHEARS) || isBaby() || sheared) return super.mobInteract(player, hand);
        // Only the flag changes here, while Minecraft also drops wool and damages the shears.
        sheared = true;
        return InteractionResult.SUCCESS;
    }
}
