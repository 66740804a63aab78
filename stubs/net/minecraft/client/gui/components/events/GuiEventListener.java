// Stand-in for Minecraft's GuiEventListener: a screen element.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
}
