// Stand-in for Minecraft's Font: line height 9 and 6 pixels a character, formatting codes not counted.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) { return 6 * strip(text).length(); }

    /** Drops the two-character "§x" formatting codes. */
    public static String strip(String text) { return text.replaceAll("§.", ""); }
}
