// Stand-in for Minecraft's LivingEntity: attributes, health and damage.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import standin.Game;

public abstract class LivingEntity extends Entity {
    private final Map<Attributes, AttributeInstance> attributes = new EnumMap<>(Attributes.class);
    private float health;

    protected LivingEntity(Level level, double maxHealth, double speed) {
        super(level);
        setAttribute(Attributes.MAX_HEALTH, maxHealth);
        setAttribute(Attributes.MOVEMENT_SPEED, speed);
        health = (float) maxHealth;
    }

    protected void setAttribute(Attributes attribute, double value) { attributes.put(attribute, new AttributeInstance(value)); }

    public AttributeInstance getAttribute(Attributes attribute) { return attributes.get(attribute); }

    public float getHealth() { return health; }

    public boolean isAlive() { return health > 0; }

    /** Posts LivingIncomingDamageEvent; a canceled event means no damage. */
    public boolean hurt(DamageSource source, float amount) {
        if (Game.post(new LivingIncomingDamageEvent(this, source)).isCanceled()) return false;
        // Every call takes the full amount off health here, with no armor, invulnerability ticks
        // or death handling as in Minecraft.
        health = Math.max(0, health - amount);
        return true;
    }
}
