// Stand-in for Minecraft's DrawContext (intermediary class_332): draws into a java.awt image, so a screen can be saved as a PNG.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class class_332 {
    private final Graphics2D g;

    /** Draws in GUI units, each scale pixels wide. */
    public class_332(BufferedImage image, int scale) {
        g = image.createGraphics();
        g.scale(scale, scale);
        g.setFont(class_327.FONT);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    /**
     * This replaces the clip. The game instead pushes onto a scissor stack and intersects it with
     * the enclosing scissor, so nested clips are not kept here.
     */
    public void method_44379(int x1, int y1, int x2, int y2) {
        g.setClip(x1, y1, x2 - x1, y2 - y1);
    }

    /**
     * This drops all clipping rather than popping back to the enclosing scissor as the game does.
     */
    public void method_44380() {
        g.setClip(null);
    }

    /**
     * The text renderer argument is ignored, and the text is drawn in the fixed AWT font with its
     * baseline seven units below y.
     */
    public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        g.setColor(new Color(color, true));
        g.drawString(text, x, y + 7);
    }

    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        method_25303(textRenderer, text, centerX - textRenderer.width(text) / 2, y, color);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_25300(textRenderer, text.getString(), centerX, y, color);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_73198(int x, int y, int width, int height, int color) {
        method_25294(x, y, x + width, y + 1, color);
        method_25294(x, y + height - 1, x + width, y + height, color);
        method_25294(x, y + 1, x + 1, y + height - 1, color);
        method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** No textures here: a square coloured by the item's id, with its initial. Air draws nothing. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack.method_7909() == class_1802.field_8162) return;
        String name = stack.method_7964().getString();
        method_25294(x, y, x + 16, y + 16, 0xFF000000 | class_7923.field_41178.method_10221(stack.method_7909()).hashCode() & 0x7F7F7F);
        method_73198(x, y, 16, 16, 0xFF000000);
        method_25303(null, name.substring(0, 1), x + 5, y + 4, 0xFFFFFFFF);
    }

    /** The item's name in a box beside the mouse. */
    public void method_51446(class_327 textRenderer, class_1799 stack, int x, int y) {
        String name = stack.method_7964().getString();
        int width = textRenderer.width(name) + 6;
        method_25294(x + 12, y - 12, x + 12 + width, y, 0xF0100010);
        method_73198(x + 12, y - 12, width, 12, 0xFF5000FF);
        method_25303(textRenderer, name, x + 15, y - 10, 0xFFFFFFFF);
    }
}
