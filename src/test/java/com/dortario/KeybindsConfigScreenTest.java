/*
 * Runs the host inside this JVM with its output discarded and opens the keybinds screen over a
 * menu screen. It checks the rebound keybinds, the saved file and the return to the parent.
 */
package com.dortario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_G;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import host.ExampleHost;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Opened by a caller over its own screen; buttons from y 40, one each 26, Back at y 170. */
class KeybindsConfigScreenTest {
    @TempDir
    Path game;

    @Test
    void rebindsClearsWithEscAndReturnsToItsParent() throws Exception {
        ExampleHost host = new ExampleHost(game, new PrintStream(PrintStream.nullOutputStream()));
        class_310 client = class_310.method_1551();
        ConfigMenuScreen parent = new ConfigMenuScreen();
        client.method_1507(parent);
        client.method_1507(new KeybindsConfigScreen(parent));

        // y 70 falls on the second button (66) and y 96 on the third (92); the clicks bind
        // generate to Alt+G and clear undo with Escape, which leaves the screen open.
        for (String command : new String[] {"click 213 70", "tick", "key alt+g", "click 213 96", "tick", "key escape"}) {
            host.run(command);
        }
        assertEquals(GLFW_KEY_G, ConfigManager.generateKeybind.keyCode);
        assertEquals("Alt + G", ConfigManager.generateKeybind.getDisplayName());
        assertEquals("NONE", ConfigManager.undoKeybind.getDisplayName());
        assertTrue(client.currentScreen instanceof KeybindsConfigScreen);
        assertTrue(Files.readString(game.resolve("config/dortario.json")).contains("\"keyCode\": -1"));

        // y 180 hits Back at 170; later, Escape when not listening also returns to the parent.
        host.run("click 213 180");
        assertSame(parent, client.currentScreen);
        client.method_1507(new KeybindsConfigScreen(parent));
        host.run("key escape");
        assertSame(parent, client.currentScreen);
    }
}
