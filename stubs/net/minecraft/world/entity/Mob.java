// Stand-in for Minecraft's Mob: goals, navigation, look control and persistence.
package net.minecraft.world.entity;

import com.google.gson.JsonObject;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl();
    private boolean persistenceRequired;

    protected Mob(Level level, double maxHealth, double speed) { super(level, maxHealth, speed); }

    public PathNavigation getNavigation() { return navigation; }

    public LookControl getLookControl() { return lookControl; }

    public int getMaxHeadXRot() { return 40; }

    public void setPersistenceRequired() { persistenceRequired = true; }

    public boolean isPersistenceRequired() { return persistenceRequired; }

    /** The mob's own answer to a player using it; the host calls it after the interact events. */
    public InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    @Override
    public void tick() {
        super.tick();
        goalSelector.tick();
        navigation.tick();
    }

    @Override
    public JsonObject save() {
        var json = super.save();
        // The flag is saved in JSON here, while Minecraft's Mob writes it as the
        // PersistenceRequired tag in NBT.
        json.addProperty("persistenceRequired", persistenceRequired);
        return json;
    }

    @Override
    public void load(JsonObject json) {
        super.load(json);
        persistenceRequired = json.get("persistenceRequired").getAsBoolean();
    }
}
