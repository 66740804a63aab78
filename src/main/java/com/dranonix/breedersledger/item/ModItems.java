/*
 * Registers the mod's items under the breedersledger namespace; the one entry is the debug
 * ownership setter, whose properties get the item's own ResourceKey before construction.
 */
package com.dranonix.breedersledger.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {

    /**
     * Flag for debug/test items such as {@link #DEBUG_OWNERSHIP_SETTER}.
     */
    public static final boolean DEBUG_ITEMS_ENABLED = false;

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, "breedersledger");

    /**
     * The supplier receives the registry id and builds the item's key from it, because the Item
     * constructor rejects properties that have no id set.
     */
    public static final DeferredHolder<Item, DebugOwnershipItem> DEBUG_OWNERSHIP_SETTER =
            ITEMS.register("debug_ownership_setter", id -> new DebugOwnershipItem(new Item.Properties().setId(
                    ResourceKey.create(Registries.ITEM, id)
            )));
}
