// Stand-in for Minecraft's ChestBlockEntity: a 27-slot container placed in the level.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class ChestBlockEntity extends BlockEntity implements Container {
    private final ItemStack[] items = new ItemStack[27];

    public ChestBlockEntity(BlockPos pos) {
        super(pos);
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override public int getContainerSize() { return items.length; }

    @Override public ItemStack getItem(int slot) { return items[slot]; }

    /**
     * The stack is stored as given, while Minecraft also unpacks loot and caps the count.
     */
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    @Override
    public String toString() {
        return Arrays.stream(items).filter(s -> !s.isEmpty()).map(ItemStack::toString).toList().toString();
    }
}
