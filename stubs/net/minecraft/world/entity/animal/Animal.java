// Stand-in for Minecraft's Animal: food, love and breeding. Love counts down and is cleared while
// the age is not 0; two animals of the same class in love within 8 blocks breed.
package net.minecraft.world.entity.animal;

import java.lang.reflect.InvocationTargetException;
import java.util.Comparator;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;

import standin.Game;

public abstract class Animal extends AgeableMob {
    private final Item food;
    private int inLove;
    private UUID loveCause;

    protected Animal(Level level, Item food, double maxHealth, double speed) {
        super(level, maxHealth, speed);
        this.food = food;
    }

    public boolean isFood(ItemStack stack) { return stack.is(food); }

    public void setInLove(Player player) {
        inLove = 600;
        loveCause = player == null ? null : player.getUUID();
    }

    public boolean isInLove() { return inLove > 0; }

    public int getInLoveTime() { return inLove; }

    /** Food while the age is 0 and not already in love: one item is taken and the animal falls in love. */
    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        // A baby fed here gets PASS, while Minecraft's Animal takes the food and speeds up the
        // baby's growth.
        if (!isFood(held) || getAge() != 0 || isInLove()) return super.mobInteract(player, hand);
        held.shrink(1);
        setInLove(player);
        return InteractionResult.SUCCESS;
    }

    @Override
    public void tick() {
        super.tick();
        if (getAge() != 0) inLove = 0;
        if (inLove <= 0) return;
        inLove--;
        // Mates are found and bred straight from tick here, while in Minecraft a breed goal first
        // walks the pair together.
        level().getEntitiesOfClass(Animal.class, getBoundingBox().inflate(8.0),
                        a -> a != this && a.getClass() == getClass() && a.isInLove())
                .stream().min(Comparator.comparingDouble(this::distanceToSqr))
                .ifPresent(this::breedWith);
    }

    private void breedWith(Animal mate) {
        AgeableMob baby;
        try {
            baby = getClass().getConstructor(Level.class).newInstance(level());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e instanceof InvocationTargetException ite ? ite.getCause() : e);
        }
        baby.setAge(-24000);
        baby.setPos(getX(), getY(), getZ());
        UUID cause = loveCause != null ? loveCause : mate.loveCause;
        Player player = cause == null ? null : level().getServer().getPlayerList().getPlayer(cause);
        if (Game.post(new BabyEntitySpawnEvent(this, mate, player, baby)).isCanceled()) return;
        // No experience or bred-animals stat is given here, unlike Minecraft.
        setAge(6000);
        mate.setAge(6000);
        inLove = 0;
        mate.inLove = 0;
        ((ServerLevel) level()).addFreshEntity(baby);
    }
}
