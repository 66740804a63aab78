/*
 * Mod entry point: the constructor logs a load message, then registers the attachment-type
 * register and then the item register on the mod event bus, and MOD_ID also keys the client event
 * subscriber.
 */
package com.dranonix.breedersledger;

import com.mojang.logging.LogUtils;
import com.dranonix.breedersledger.data.ModAttachments;
import com.dranonix.breedersledger.item.ModItems;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

@Mod(BreedersLedgerMod.MOD_ID)
public class BreedersLedgerMod {
    public static final String MOD_ID = "breedersledger";
    public static final Logger LOGGER = LogUtils.getLogger();

    public BreedersLedgerMod(IEventBus modEventBus) {
        LOGGER.info("Breeder's Ledger loaded!");
        ModAttachments.ATTACHMENT_TYPES.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
    }
}
