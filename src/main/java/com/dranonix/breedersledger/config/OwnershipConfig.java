/*
 * Holds the ownership rules in one shared mutable instance: a master switch, per-interaction allow
 * flags and the owner HUD toggle. Persistence goes through OwnershipSavedData, and toSyncPayload
 * packs every field into a ConfigSyncPayload that applySync copies back onto the receiving side's
 * instance. Two checks decide who may manage these settings: a server-side one from world type and
 * permissions, and a client-side one read from ClientManageCache.
 */
package com.dranonix.breedersledger.config;

import com.dranonix.breedersledger.client.util.ClientManageCache;
import com.dranonix.breedersledger.data.OwnershipSavedData;
import com.dranonix.breedersledger.network.ConfigSyncPayload;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class OwnershipConfig {

    public static OwnershipConfig INSTANCE = new OwnershipConfig();

    /**
     * Off by default, so OwnershipStats hides the owner line until this is enabled.
     */
    public boolean ownershipEnabled = false;

    public boolean allowHurt = true;
    public boolean allowFeedBreed = true;
    public boolean allowFollow = true;
    public boolean allowFarmUse = true;

    public boolean allowShear = true;
    public boolean allowMilk = true;
    public boolean allowRide = true;
    public boolean allowLead = true;
    public boolean allowDye = true;
    public boolean allowNameTag = true;
    public boolean allowHarness = true;
    public boolean showOwnerHud = true;
    public boolean allowBehaviorChanging = true;

    public static OwnershipConfig loadFromServer(MinecraftServer server) {
        // The result of OwnershipSavedData.load is not used; the method returns the existing
        // shared INSTANCE.
        OwnershipSavedData.load(server);
        return INSTANCE;
    }

    public void saveToServer(MinecraftServer server) {
        OwnershipSavedData.save(server);
    }

    public void applySync(ConfigSyncPayload p) {
        this.ownershipEnabled = p.ownershipEnabled();
        this.allowHurt = p.allowHurt();
        this.allowFeedBreed = p.allowFeedBreed();
        this.allowFollow = p.allowFollow();
        this.allowFarmUse = p.allowFarmUse();
        this.allowShear = p.allowShear();
        this.allowMilk = p.allowMilk();
        this.allowRide = p.allowRide();
        this.allowLead = p.allowLead();
        this.allowDye = p.allowDye();
        this.allowNameTag = p.allowNameTag();
        this.allowHarness = p.allowHarness();
        this.showOwnerHud = p.showOwnerHud();
        this.allowBehaviorChanging = p.allowBehaviorChanging();
    }

    public ConfigSyncPayload toSyncPayload() {
        // Argument order must match ConfigSyncPayload's components; a new flag has to be added
        // here and in applySync.
        return new ConfigSyncPayload(
                ownershipEnabled, allowHurt, allowFeedBreed, allowFollow, allowFarmUse,
                allowShear, allowMilk, allowRide, allowLead,
                allowDye, allowNameTag, allowHarness, showOwnerHud, allowBehaviorChanging);
    }

    public static boolean canManageOwnership(ServerPlayer player) {
        // A player not in a server level can never manage ownership.
        if (!(player.level() instanceof ServerLevel level)) return false;
        MinecraftServer server = level.getServer();
        // Anyone in a singleplayer world may manage; elsewhere it needs the permission for
        // game-master blocks such as command blocks.
        if (server.isSingleplayer()) return true;
        return player.canUseGameMasterBlocks();
    }

    public static boolean isLocalPlayerHost() {
        return ClientManageCache.get();
    }
}
