// Stand-in for Minecraft's TraderLlama.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.level.Level;

public class TraderLlama extends Llama {
    public TraderLlama(Level level) { super(level); }
}
