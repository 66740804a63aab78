// Stand-in for Minecraft's Items: the vanilla items the mod and the host's animals use.
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Only these nineteen items exist here, while Minecraft's Items holds every vanilla item.
 */
public final class Items {
    public static final Item BUCKET = register("bucket", Item::new);
    public static final Item LEAD = register("lead", Item::new);
    public static final Item SHEARS = register("shears", Item::new);
    public static final Item NAME_TAG = register("name_tag", Item::new);
    /**
     * Red dye carries no color here, while Minecraft's DyeItem is built with its DyeColor.
     */
    public static final Item RED_DYE = register("red_dye", DyeItem::new);
    public static final Item SADDLE = register("saddle", Item::new);
    public static final Item CHEST = register("chest", Item::new);
    public static final Item LEATHER_HORSE_ARMOR = register("leather_horse_armor", Item::new);
    public static final Item IRON_HORSE_ARMOR = register("iron_horse_armor", Item::new);
    public static final Item GOLDEN_HORSE_ARMOR = register("golden_horse_armor", Item::new);
    public static final Item DIAMOND_HORSE_ARMOR = register("diamond_horse_armor", Item::new);
    public static final Item WOLF_ARMOR = register("wolf_armor", Item::new);
    public static final Item WHEAT = register("wheat", Item::new);
    public static final Item WHEAT_SEEDS = register("wheat_seeds", Item::new);
    public static final Item CARROT = register("carrot", Item::new);
    public static final Item GOLDEN_CARROT = register("golden_carrot", Item::new);
    public static final Item HAY_BLOCK = register("hay_block", Item::new);
    public static final Item CACTUS = register("cactus", Item::new);
    public static final Item WARPED_FUNGUS = register("warped_fungus", Item::new);

    private static Item register(String name, Function<Item.Properties, Item> factory) {
        Identifier id = Identifier.withDefaultNamespace(name);
        Item item = factory.apply(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id)));
        Registry.of(Registries.ITEM).register(id, item);
        return item;
    }
}
