/*
 * Checks ModKeybind.consumeClick against a window's set of held keys, and checks the display
 * names, using GLFW key codes.
 */
package com.dortario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT_CONTROL;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT_SHIFT;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_P;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_RIGHT_CONTROL;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_V;

import java.util.List;

import net.minecraft.class_1041;

import org.junit.jupiter.api.Test;

class ModKeybindTest {
    private final class_1041 window = new class_1041(427, 240);

    @Test
    void firesOnceAPressAndOnlyWithExactlyItsModifiers() {
        // The three booleans are ctrl, shift and alt, in that order, as the display names below
        // show.
        ModKeybind generate = new ModKeybind("Generate", GLFW_KEY_P, true, false, false);

        window.keysDown.add(GLFW_KEY_P);
        assertFalse(generate.consumeClick(window));
        window.keysDown.add(GLFW_KEY_LEFT_CONTROL);
        assertTrue(generate.consumeClick(window));
        // While the keys stay held it does not fire again; the keys must be released first.
        assertFalse(generate.consumeClick(window));

        window.keysDown.clear();
        assertFalse(generate.consumeClick(window));
        window.keysDown.addAll(List.of(GLFW_KEY_P, GLFW_KEY_RIGHT_CONTROL, GLFW_KEY_LEFT_SHIFT));
        // An extra Shift blocks it, and right Control counts as Ctrl. Because the blocked press
        // did not count, dropping Shift fires it.
        assertFalse(generate.consumeClick(window));
        window.keysDown.remove(GLFW_KEY_LEFT_SHIFT);
        assertTrue(generate.consumeClick(window));
    }

    @Test
    void anUnboundKeybindNeverFiresAndNamesReadLikeCtrlPlusV() {
        ModKeybind unbound = new ModKeybind("Undo", -1, false, false, false);
        // Even with -1 among the held keys, the unbound keybind stays off.
        window.keysDown.add(-1);

        assertFalse(unbound.consumeClick(window));
        assertEquals("NONE", unbound.getDisplayName());
        assertEquals("Ctrl + V", new ModKeybind("Open Menu", GLFW_KEY_V, true, false, false).getDisplayName());
        assertEquals("Shift + Alt + P", new ModKeybind("Generate", GLFW_KEY_P, false, true, true).getDisplayName());
    }
}
