// Stand-in for Minecraft's GuiGraphicsExtractor: records each fill and text with its place after
// the pose stack, instead of drawing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    /** A fill from (x, y) to (x2, y2), or a text at (x, y). */
    public record Op(String kind, float x, float y, float x2, float y2, String text, int color, boolean shadow) {
        @Override
        public String toString() {
            return kind.equals("fill")
                    ? String.format("fill %.1f,%.1f to %.1f,%.1f #%08X", x, y, x2, y2, color)
                    : String.format("text %.1f,%.1f \"%s\" #%08X%s", x, y, Font.strip(text), color, shadow ? " shadow" : "");
        }
    }

    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<Op> ops = new ArrayList<>();

    public Matrix3x2fStack pose() { return pose; }

    public List<Op> ops() { return ops; }

    private Vector2f place(float x, float y) { return pose.transformPosition(x, y, new Vector2f()); }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Vector2f a = place(x1, y1), b = place(x2, y2);
        ops.add(new Op("fill", a.x, a.y, b.x, b.y, null, color, false));
    }

    /**
     * The font argument is ignored in this stub, which records only place, text, colour and
     * shadow; the game's class draws the text with it.
     */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector2f a = place(x, y);
        ops.add(new Op("text", a.x, a.y, a.x, a.y, text, color, shadow));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x - font.width(text.getString()) / 2, y, color, false);
    }
}
