/*
 * A screen for rebinding the four ConfigManager keybinds. Clicking a binding's button puts the
 * screen into capture mode. Each call of method_25393 then polls the mouse and keyboard through
 * GLFW and class_3675: a mouse press cancels, ESC clears the binding, and the first non-modifier
 * key found is recorded together with the modifiers held at that moment. Every change is saved at
 * once with ConfigManager.save, and the buttons are rebuilt so their labels show the new binding.
 */
package com.dortario;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1041;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class KeybindsConfigScreen extends class_437 {
    private final class_437 parent;
    
    /**
     * Non-null means capture mode is on. It points to the shared ModKeybind object itself, which
     * is edited directly.
     */
    private ModKeybind listeningTo = null;
    /**
     * Set together with listeningTo, so that the click that started capture is not read as a
     * cancelling mouse press.
     */
    private boolean waitMouseRelease = false;

    public KeybindsConfigScreen(class_437 parent) {
        super(class_2561.method_43470("Keybinds Configuration"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Rows are 26 apart starting at 40, so the buttons sit at 40, 66, 92 and 118, and Back
        // sits at 170, one empty row further down.
        int centerX = this.field_22789 / 2;
        int startY = 40;
        int spacing = 26;

        this.method_37063(createKeybindButton(centerX, startY, ConfigManager.openMenuKeybind));
        this.method_37063(createKeybindButton(centerX, startY + spacing, ConfigManager.generateKeybind));
        this.method_37063(createKeybindButton(centerX, startY + spacing * 2, ConfigManager.undoKeybind));
        this.method_37063(createKeybindButton(centerX, startY + spacing * 3, ConfigManager.lockPreviewKeybind));

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> {
            this.field_22787.method_1507(parent);
        }).method_46434(centerX - 100, startY + spacing * 5, 200, 20).method_46431());
    }

    private class_4185 createKeybindButton(int x, int y, ModKeybind keybind) {
        // The label is built only when the button is created, which is why every change calls
        // method_41843 to rebuild the buttons.
        return class_4185.method_46430(class_2561.method_43470(keybind.name + ": " + keybind.getDisplayName()), button -> {
            listeningTo = keybind;
            waitMouseRelease = true; // Force them to lift their mouse clicking the button
        }).method_46434(x - 100, y, 200, 20).method_46431();
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Polling happens only while capturing and once the client and its window exist.
        if (listeningTo == null || field_22787 == null || field_22787.method_22683() == null) return;

        class_1041 window = field_22787.method_22683();
        long windowId = window.method_4490();
        
        boolean isMouseDown = GLFW.glfwGetMouseButton(windowId, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS ||
                              GLFW.glfwGetMouseButton(windowId, GLFW.GLFW_MOUSE_BUTTON_RIGHT) == GLFW.GLFW_PRESS;

        // While waiting, the only thing that can happen is the flag clearing when both mouse
        // buttons are up; keys are not checked until a later call.
        if (waitMouseRelease) {
            if (!isMouseDown) {
                waitMouseRelease = false;
            }
            return;
        }

        // Once the mouse has been released, any new left or right press leaves capture without
        // changing the binding.
        if (isMouseDown) {
            listeningTo = null;
            method_41843();
            return;
        }

        // ESC clears the keybind
        if (class_3675.method_15987(window, GLFW.GLFW_KEY_ESCAPE)) {
            // Clearing sets the key to GLFW_KEY_UNKNOWN, which ModKeybind treats as unbound, and
            // drops all modifier requirements.
            listeningTo.keyCode = GLFW.GLFW_KEY_UNKNOWN;
            listeningTo.requiresCtrl = false;
            listeningTo.requiresShift = false;
            listeningTo.requiresAlt = false;
            ConfigManager.save();
            listeningTo = null;
            method_41843(); // Update buttons to show removed keybindings
            return;
        }

        // Detect any key press
        for (int key = GLFW.GLFW_KEY_SPACE; key <= GLFW.GLFW_KEY_LAST; key++) { // Check common key codes
            // Ignore modifier keys themselves as standalone binds
            if (key == GLFW.GLFW_KEY_LEFT_CONTROL || key == GLFW.GLFW_KEY_RIGHT_CONTROL ||
                key == GLFW.GLFW_KEY_LEFT_SHIFT || key == GLFW.GLFW_KEY_RIGHT_SHIFT ||
                key == GLFW.GLFW_KEY_LEFT_ALT || key == GLFW.GLFW_KEY_RIGHT_ALT) {
                continue;
            }
            
            // ESC is handled above
            if (key == GLFW.GLFW_KEY_ESCAPE) continue;

            if (class_3675.method_15987(window, key)) {
                listeningTo.keyCode = key;
                listeningTo.requiresCtrl = class_3675.method_15987(window, GLFW.GLFW_KEY_LEFT_CONTROL) || class_3675.method_15987(window, GLFW.GLFW_KEY_RIGHT_CONTROL);
                listeningTo.requiresShift = class_3675.method_15987(window, GLFW.GLFW_KEY_LEFT_SHIFT) || class_3675.method_15987(window, GLFW.GLFW_KEY_RIGHT_SHIFT);
                listeningTo.requiresAlt = class_3675.method_15987(window, GLFW.GLFW_KEY_LEFT_ALT) || class_3675.method_15987(window, GLFW.GLFW_KEY_RIGHT_ALT);
                DortaRioClient.inputCooldown = 10; // Add a small cooldown between presses
                // The new binding is saved straight away, with no separate confirm step.
                ConfigManager.save();
                listeningTo = null;
                method_41843(); // Update buttons
                return;
            }
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFFFF);

        // The prompt is drawn after super, so while capturing it covers the buttons.
        if (listeningTo != null) {
            context.method_25294(0, 0, this.field_22789, this.field_22790, 0x88000000);
            context.method_25300(this.field_22793, "Press any key for " + listeningTo.name, this.field_22789 / 2, this.field_22790 / 2 - 10, 0xFFFFFF00);
            context.method_25300(this.field_22793, "Press ESC to clear", this.field_22789 / 2, this.field_22790 / 2 + 10, 0xFFFFFFFF);
        }
    }

    /**
     * Returns false while a binding is being captured and true otherwise.
     */
    @Override
    public boolean method_25422() {
        return listeningTo == null;
    }

    /**
     * Goes back to the parent screen, the same way the Back button does.
     */
    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }
}
