/*
 * A user-configurable key combination, and the edge detector that turns its held state into a
 * single trigger. consumeClick fires once when the main key goes down with exactly the required
 * modifiers, then stays quiet until that key is released. getDisplayName builds the label used by
 * the keybind buttons.
 */
package com.dortario;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1041;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class ModKeybind {
    public String name;
    public int keyCode;
    public boolean requiresCtrl;
    public boolean requiresShift;
    public boolean requiresAlt;
    /**
     * Remembers that the current press has already been reported, so holding the key triggers only
     * once.
     */
    private boolean wasPressed = false;

    public ModKeybind(String name, int defaultKeyCode, boolean defaultCtrl, boolean defaultShift, boolean defaultAlt) {
        this.name = name;
        this.keyCode = defaultKeyCode;
        this.requiresCtrl = defaultCtrl;
        this.requiresShift = defaultShift;
        this.requiresAlt = defaultAlt;
    }

    public boolean consumeClick(class_1041 window) {
        // Both GLFW_KEY_UNKNOWN and 0 count as unbound, and the flag is reset so that rebinding
        // starts fresh.
        if (this.keyCode == GLFW.GLFW_KEY_UNKNOWN || this.keyCode == 0) {
            wasPressed = false;
            return false;
        }

        boolean isKeyDown = class_3675.method_15987(window, this.keyCode);
        if (isKeyDown) {
            boolean ctrlDown = class_3675.method_15987(window, GLFW.GLFW_KEY_LEFT_CONTROL) || class_3675.method_15987(window, GLFW.GLFW_KEY_RIGHT_CONTROL);
            boolean shiftDown = class_3675.method_15987(window, GLFW.GLFW_KEY_LEFT_SHIFT) || class_3675.method_15987(window, GLFW.GLFW_KEY_RIGHT_SHIFT);
            boolean altDown = class_3675.method_15987(window, GLFW.GLFW_KEY_LEFT_ALT) || class_3675.method_15987(window, GLFW.GLFW_KEY_RIGHT_ALT);

            // Modifiers must match exactly, not just include the required ones. A Ctrl+P binding
            // does not fire on Ctrl+Shift+P, and a plain P binding does not fire while Ctrl is
            // held.
            if ((requiresCtrl ? ctrlDown : !ctrlDown) &&
                (requiresShift ? shiftDown : !shiftDown) &&
                (requiresAlt ? altDown : !altDown)) {
                if (!wasPressed) {
                    wasPressed = true;
                    return true;
                }
                return false;
            }
        }
        
        // Only releasing the main key re-arms the binding. If the key is held with the wrong
        // modifiers, wasPressed stays as it was.
        if (!isKeyDown) {
            wasPressed = false;
        }
        return false;
    }

    /**
     * Modifiers come first in a fixed order, so Ctrl and Shift on P shows as "Ctrl + Shift + P".
     * An unbound key shows its modifiers followed by NONE.
     */
    public String getDisplayName() {
        StringBuilder sb = new StringBuilder();
        if (requiresCtrl) sb.append("Ctrl + ");
        if (requiresShift) sb.append("Shift + ");
        if (requiresAlt) sb.append("Alt + ");

        if (keyCode == GLFW.GLFW_KEY_UNKNOWN || keyCode == 0) {
            sb.append("NONE");
        } else {
            class_3675.class_306 key = class_3675.class_307.field_1668.method_1447(keyCode);
            String keyName = key.method_27445().getString();
            
            // If the localized text falls back to the raw translation key
            if (keyName.startsWith("key.keyboard.")) {
                // For example, a raw "key.keyboard.p" becomes "p", which the next line uppercases
                // to "P".
                keyName = keyName.substring("key.keyboard.".length());
            }
            sb.append(keyName.toUpperCase());
        }
        return sb.toString();
    }
}
