// Stand-in for Minecraft's LookControl: keeps the entity the mob looks at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;

public class LookControl {
    private Entity lookAt;

    /**
     * Speed limits are ignored; the game turns the head gradually.
     */
    public void setLookAt(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) { this.lookAt = entity; }

    public Entity getLookAt() { return lookAt; }
}
