// Stand-in for Minecraft's Player: a named entity with two hands, which uses, attacks and mounts.
package net.minecraft.world.entity.player;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import standin.Game;

public abstract class Player extends LivingEntity {
    private final String name;
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;

    /** The UUID follows from the name, as for offline players, so it is the same after a restart. */
    protected Player(Level level, String name) {
        super(level, 20.0, 0.1);
        this.name = name;
        this.uuid = UUIDUtil.createOfflinePlayerUUID(name);
    }

    public String getScoreboardName() { return name; }

    @Override
    public Component getName() { return Component.literal(name); }

    public ItemStack getMainHandItem() { return mainHand; }

    public ItemStack getOffhandItem() { return offHand; }

    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }

    /**
     * EntityInteractSpecific, then EntityInteract (a canceled one ends it with its cancellation
     * result), then the mob's own interaction and, if that passed, the held item's.
     */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        var specific = Game.post(new PlayerInteractEvent.EntityInteractSpecific(this, hand, target));
        if (specific.isCanceled()) return specific.getCancellationResult();
        var interact = Game.post(new PlayerInteractEvent.EntityInteract(this, hand, target));
        if (interact.isCanceled()) return interact.getCancellationResult();
        InteractionResult result = target instanceof Mob mob ? mob.mobInteract(this, hand) : InteractionResult.PASS;
        ItemStack held = getItemInHand(hand);
        if (result != InteractionResult.PASS || held.isEmpty() || !(target instanceof LivingEntity living)) return result;
        return held.getItem().interactLivingEntity(held, this, living, hand);
    }

    /** A hand blow of 1 damage, with this player as the damage source's entity. */
    public boolean attack(LivingEntity target) { return target.hurt(new DamageSource(this), 1.0f); }
}
