/*
 * Turns a mob's attributes into HUD lines of the form "label: current / maximum". getStatsFor
 * picks one extractor per mob type through an instanceof chain. It returns null when the type is
 * not covered or is switched off in StatsConfig, and otherwise removes the lines whose stat is
 * hidden. The extractors read MOVEMENT_SPEED, JUMP_STRENGTH and MAX_HEALTH where present, convert
 * them with speedBps and jumpBlocks, and pair them with the constant maxima declared below. Some
 * mobs use constant health or their own current speed as the maximum instead.
 */
package com.dranonix.breedersledger.client.util;

import com.dranonix.breedersledger.config.StatsConfig;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.camel.Camel;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Donkey;
import net.minecraft.world.entity.animal.equine.Llama;
import net.minecraft.world.entity.animal.equine.Mule;
import net.minecraft.world.entity.animal.equine.SkeletonHorse;
import net.minecraft.world.entity.animal.equine.TraderLlama;
import net.minecraft.world.entity.animal.equine.ZombieHorse;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.monster.Strider;

/**
 * Builds the stat lines shown in the Animal HUD.
 *
 * Each line shows the current value and a maximum; mobs whose value does not
 * vary are tagged "(fixed)".
 */
public class AnimalStats {

    // ── Max-roll constants ────────────────────────────────────────────────────

    public static final double HORSE_SPEED_MAX_RAW  = 0.3375;
    /**
     * Donkey and llama speed maxima, which their extractors tag "(fixed)". For comparison, the
     * horse maximum converts to 0.3375 × 43.17 ≈ 14.57 b/s.
     */
    public static final double DONKEY_SPEED_MAX_RAW = 0.175;
    public static final double LLAMA_SPEED_MAX_RAW  = 0.175;

    /** @deprecated Use HORSE_SPEED_MAX_RAW / maxSpeedBps() instead. */
    @Deprecated
    public static final double SPEED_MAX_RAW  = HORSE_SPEED_MAX_RAW;

    /**
     * Jump maxima are in raw JUMP_STRENGTH units: through jumpBlocks, 1.0 gives about 5.29 blk and
     * 0.5 about 1.62 blk. EQUINE_HEALTH_MAX is the health maximum shown for horses, donkeys, mules
     * and llamas.
     */
    public static final double JUMP_MAX_RAW         = 1.0;
    public static final double DONKEY_JUMP_MAX_RAW  = 0.5;
    public static final double EQUINE_HEALTH_MAX    = 30.0;

    // ── Mob-specific health constants ─────────────────────────────────────────
    public static final double SKELETON_HORSE_HP = 15.0;
    /**
     * These health values are shown as both current and maximum, because the extractors for these
     * mobs never read their MAX_HEALTH attribute.
     */
    public static final double ZOMBIE_HORSE_HP   = 25.0;
    public static final double CAMEL_HP          = 32.0;
    public static final double STRIDER_HP        = 20.0;
    public static final double PIG_HP            = 10.0;

    // ── Zombie horse speed/jump maxima ────────────────────────────────────────
    public static final double ZOMBIE_HORSE_SPEED_MAX = 0.28463;
    /**
     * Used only by getZombieHorseStats: 0.28463 × 43.17 ≈ 12.29 b/s, and jumpBlocks(0.7) ≈ 2.89
     * blk.
     */
    public static final double ZOMBIE_HORSE_JUMP_MAX  = 0.7;

    // ── Derived max-roll constants ────────────────────────────────────────────

    // blocks/second = raw_speed * 43.17
    public static double speedBps(double raw)  { return raw * 43.17; }
    /**
     * Always converts the horse maximum (about 14.57 b/s), whatever the mob.
     */
    public static double maxSpeedBps()         { return speedBps(HORSE_SPEED_MAX_RAW); }

    // blocks = -0.1817584952*j^3 + 3.689713*j^2 + 2.128*j - 0.343
    public static double jumpBlocks(double j)  {
        // Evaluated directly with no clamping. For j = 0.5: -0.0227 + 0.9224 + 1.064 - 0.343 ≈
        // 1.62 blocks, while j = 0 gives -0.343.
        return -0.1817584952*j*j*j + 3.689713*j*j + 2.128*j - 0.343;
    }
    /**
     * Returns about 5.29 for a raw value of 1.0.
     */
    public static double maxJumpBlocks()       { return jumpBlocks(JUMP_MAX_RAW); }

    // ── Data ──────────────────────────────────────────────────────────────────

    public record StatLine(String label, String value, String maxValue) {
        /**
         * " / " is always inserted, so any suffix rides on maxValue, for example "Health: 15.0 HP
         * / 15.0 HP (fixed)".
         */
        public String formatted() { return label + ": " + value + " / " + maxValue; }
    }

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Returns stat lines for the given entity using mob-specific attributes + derived max.
     * Order matters: TraderLlama extends Llama so must be checked first, etc.
     */
    @Nullable
    public static List<StatLine> getStatsFor(Entity entity) {
        // This single config read serves both the per-mob switches and the per-stat filter.
        StatsConfig sc = StatsConfig.INSTANCE;

        // Assigned by exactly one branch; a switched-off or unsupported mob returns null before
        // anything is built.
        List<StatLine> lines;
        // The instanceof chain runs most specific first: TraderLlama before Llama, and Donkey,
        // Mule, the skeleton and zombie horses and Camel (an AbstractHorse too) before
        // AbstractHorse, or they would get the generic horse lines.
        if      (entity instanceof TraderLlama llama)       { if (!sc.showTraderLlama)   return null; lines = getLlamaStats(llama); }
        else if (entity instanceof Llama llama)             { if (!sc.showLlama)         return null; lines = getLlamaStats(llama); }
        else if (entity instanceof Donkey donkey)           { if (!sc.showDonkey)        return null; lines = getDonkeyStats(donkey); }
        else if (entity instanceof Mule mule)               { if (!sc.showMule)          return null; lines = getMuleStats(mule); }
        else if (entity instanceof SkeletonHorse sh)        { if (!sc.showSkeletonHorse) return null; lines = getSkeletonHorseStats(sh); }
        else if (entity instanceof ZombieHorse zh)          { if (!sc.showZombieHorse)   return null; lines = getZombieHorseStats(zh); }
        else if (entity instanceof Camel camel)             { if (!sc.showCamel)         return null; lines = getCamelStats(camel); }
        else if (entity instanceof AbstractHorse horse)     { if (!sc.showHorse)         return null; lines = getHorseStats(horse); }
        else if (entity instanceof Strider strider)         { if (!sc.showStrider)       return null; lines = getStriderStats(strider); }
        else if (entity instanceof Pig pig)                 { if (!sc.showPig)           return null; lines = getPigStats(pig); }
        else return null;

        // Apply per-stat visibility filters
        lines.removeIf(line -> {
            // Matching is on the lower-cased label, so it relies on the extractors using "Speed",
            // "Jump", "Health" and "Strength"; a line with any other label is never removed.
            String lbl = line.label().toLowerCase();
            if (lbl.equals("speed")    && !sc.showSpeed)    return true;
            if (lbl.equals("jump")     && !sc.showJump)     return true;
            if (lbl.equals("health")   && !sc.showHp)       return true;
            if (lbl.equals("strength") && !sc.showStrength) return true;
            return false;
        });

        // A list emptied by the filter, such as a pig with speed and health both hidden, gives
        // null, the same as an unsupported mob.
        return lines.isEmpty() ? null : lines;
    }

    // ── Formatters ────────────────────────────────────────────────────────────

    private static String bps(double raw)    { return fmt2(speedBps(raw))   + " b/s"; }
    /**
     * fmt2 and fmt1 use String.format with the default locale, so the decimal separator follows
     * that locale.
     */
    private static String blk(double raw)    { return fmt2(jumpBlocks(raw)) + " blk"; }
    /**
     * For example, hp(22.5) gives "22.5 HP" and hp(30.0) gives "30.0 HP".
     */
    private static String hp(double v)       { return fmt1(v) + " HP"; }
    private static String fmt2(double v)     { return String.format("%.2f", v); }
    private static String fmt1(double v)     { return String.format("%.1f", v); }

    // ── Mob-specific extractors ───────────────────────────────────────────────

    /** Horse — value=current, max HP = 30.0. */
    private static List<StatLine> getHorseStats(AbstractHorse horse) {
        // Each attribute line is added only when getAttribute returns non-null, so a missing
        // attribute drops that line instead of failing.
        List<StatLine> list = new ArrayList<>();
        AttributeInstance speed = horse.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null) list.add(new StatLine("Speed",  bps(speed.getValue()), bps(HORSE_SPEED_MAX_RAW)));
        AttributeInstance jump = horse.getAttribute(Attributes.JUMP_STRENGTH);
        if (jump  != null) list.add(new StatLine("Jump",   blk(jump.getValue()),  blk(JUMP_MAX_RAW)));
        AttributeInstance hp   = horse.getAttribute(Attributes.MAX_HEALTH);
        if (hp    != null) list.add(new StatLine("Health", hp(hp.getValue()), hp(EQUINE_HEALTH_MAX)));
        return list;
    }

    /** Donkey — fixed speed/jump maxima, max HP = 30.0. */
    private static List<StatLine> getDonkeyStats(Donkey donkey) {
        List<StatLine> list = new ArrayList<>();
        AttributeInstance speed = donkey.getAttribute(Attributes.MOVEMENT_SPEED);
        // " (fixed)" is appended after unit conversion and formatting, so the maximum reads like
        // "7.55 b/s (fixed)".
        if (speed != null) list.add(new StatLine("Speed",  bps(speed.getValue()), bps(DONKEY_SPEED_MAX_RAW) + " (fixed)"));
        AttributeInstance jump  = donkey.getAttribute(Attributes.JUMP_STRENGTH);
        // The donkey jump maximum converts to about 1.62 blk.
        if (jump  != null) list.add(new StatLine("Jump",   blk(jump.getValue()),  blk(DONKEY_JUMP_MAX_RAW) + " (fixed)"));
        AttributeInstance hp    = donkey.getAttribute(Attributes.MAX_HEALTH);
        if (hp    != null) list.add(new StatLine("Health", hp(hp.getValue()), hp(EQUINE_HEALTH_MAX)));
        return list;
    }

    /** Mule — max HP = 30.0. */
    private static List<StatLine> getMuleStats(Mule mule) {
        List<StatLine> list = new ArrayList<>();
        AttributeInstance speed = mule.getAttribute(Attributes.MOVEMENT_SPEED);
        // Mules are measured against the horse speed and jump maxima.
        if (speed != null) list.add(new StatLine("Speed",  bps(speed.getValue()), bps(HORSE_SPEED_MAX_RAW)));
        AttributeInstance jump  = mule.getAttribute(Attributes.JUMP_STRENGTH);
        if (jump  != null) list.add(new StatLine("Jump",   blk(jump.getValue()),  blk(JUMP_MAX_RAW)));
        AttributeInstance hp    = mule.getAttribute(Attributes.MAX_HEALTH);
        if (hp    != null) list.add(new StatLine("Health", hp(hp.getValue()), hp(EQUINE_HEALTH_MAX)));
        return list;
    }

    /** Skeleton Horse — fixed HP=15.0. */
    private static List<StatLine> getSkeletonHorseStats(SkeletonHorse horse) {
        List<StatLine> list = new ArrayList<>();
        AttributeInstance speed = horse.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null) list.add(new StatLine("Speed",  bps(speed.getValue()), bps(HORSE_SPEED_MAX_RAW)));
        AttributeInstance jump  = horse.getAttribute(Attributes.JUMP_STRENGTH);
        if (jump  != null) list.add(new StatLine("Jump",   blk(jump.getValue()),  blk(JUMP_MAX_RAW)));
        // The health line comes from the constant, so both sides read "15.0 HP".
        list.add(new StatLine("Health", hp(SKELETON_HORSE_HP), hp(SKELETON_HORSE_HP) + " (fixed)"));
        return list;
    }

    /** Zombie Horse — fixed HP=25.0, own speed/jump maxima. */
    private static List<StatLine> getZombieHorseStats(ZombieHorse horse) {
        List<StatLine> list = new ArrayList<>();
        AttributeInstance speed = horse.getAttribute(Attributes.MOVEMENT_SPEED);
        // The zombie horse uses its own maxima, about 12.29 b/s and 2.89 blk, instead of the horse
        // ones.
        if (speed != null) list.add(new StatLine("Speed",  bps(speed.getValue()), bps(ZOMBIE_HORSE_SPEED_MAX)));
        AttributeInstance jump  = horse.getAttribute(Attributes.JUMP_STRENGTH);
        if (jump  != null) list.add(new StatLine("Jump",   blk(jump.getValue()),  blk(ZOMBIE_HORSE_JUMP_MAX)));
        // Health here is likewise the constant, so both sides read "25.0 HP".
        list.add(new StatLine("Health", hp(ZOMBIE_HORSE_HP), hp(ZOMBIE_HORSE_HP) + " (fixed)"));
        return list;
    }

    /** Llama — speed, health and strength (3 slots per point, max 5). */
    private static List<StatLine> getLlamaStats(Llama llama) {
        List<StatLine> list = new ArrayList<>();
        AttributeInstance speed = llama.getAttribute(Attributes.MOVEMENT_SPEED);
        // Llamas get no jump line; speed is compared with LLAMA_SPEED_MAX_RAW.
        if (speed != null) list.add(new StatLine("Speed",  bps(speed.getValue()), bps(LLAMA_SPEED_MAX_RAW) + " (fixed)"));
        AttributeInstance hp    = llama.getAttribute(Attributes.MAX_HEALTH);
        if (hp    != null) list.add(new StatLine("Health", hp(hp.getValue()), hp(EQUINE_HEALTH_MAX)));
        // Strength comes from the llama rather than from an attribute and is shown with three
        // slots per point; 4 gives "4 (12 slots) / 5 (15 slots)", where the maximum is a fixed
        // string.
        int str = llama.getStrength();
        list.add(new StatLine("Strength", str + " (" + (str * 3) + " slots)", "5 (15 slots)"));
        return list;
    }

    /** Camel — current speed as max, fixed HP=32.0. */
    private static List<StatLine> getCamelStats(Camel camel) {
        List<StatLine> list = new ArrayList<>();
        AttributeInstance speed = camel.getAttribute(Attributes.MOVEMENT_SPEED);
        // The current speed is used as both value and maximum, so the two sides are always equal.
        if (speed != null) list.add(new StatLine("Speed",  bps(speed.getValue()), bps(speed.getValue())));
        list.add(new StatLine("Health", hp(CAMEL_HP), hp(CAMEL_HP) + " (fixed)"));
        return list;
    }

    /** Strider — current speed as max, fixed HP=20.0. */
    private static List<StatLine> getStriderStats(Strider strider) {
        List<StatLine> list = new ArrayList<>();
        AttributeInstance speed = strider.getAttribute(Attributes.MOVEMENT_SPEED);
        // As with the camel, the maximum is the current speed, here with " (lava: faster)"
        // appended.
        if (speed != null) list.add(new StatLine("Speed",  bps(speed.getValue()), bps(speed.getValue()) + " (lava: faster)"));
        list.add(new StatLine("Health", hp(STRIDER_HP), hp(STRIDER_HP) + " (fixed)"));
        return list;
    }

    /** Pig — fixed speed, fixed HP=10.0. */
    private static List<StatLine> getPigStats(Pig pig) {
        List<StatLine> list = new ArrayList<>();
        AttributeInstance speed = pig.getAttribute(Attributes.MOVEMENT_SPEED);
        // The maximum is the current speed tagged "(fixed)"; health uses PIG_HP on both sides.
        if (speed != null) list.add(new StatLine("Speed",  bps(speed.getValue()), bps(speed.getValue()) + " (fixed)"));
        list.add(new StatLine("Health", hp(PIG_HP), hp(PIG_HP) + " (fixed)"));
        return list;
    }
}
