/*
 * Drives the config menu through the host process, then checks config/dortario.json in the
 * temporary game folder and the host's preview and blocks printouts, so each edit is shown to be
 * both saved and used.
 */
package com.dortario;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Settings and Keybinds tabs, on the 427x240 screen: fields at x 163..263, one row each 26 from y 50. */
class ConfigMenuTest {
    @TempDir
    Path game;

    private String config() throws Exception {
        return Files.readString(game.resolve("config/dortario.json"));
    }

    @Test
    void typedSettingsAreKeptSavedAndUsedWhileEmptyOrNonNumericTextKeepsThePreviousValue() throws Exception {
        // Row 3 (y 128 = 50 + 26 * 3) gets 4; the control right of row 1's field turns length into
        // a range and the field gets 20; the tab round trip keeps both; then row 0 is emptied and
        // row 5 gets abc.
        String out = HostRun.run(game, "key ctrl+v",
                "click 200 138", "erase 3", "type 4",
                "click 290 86", "click 240 86", "erase 3", "type 20",
                "click 100 15", "click 40 15",
                "click 200 60", "erase 3", "click 200 190", "erase 5", "type abc",
                "click 213 220", "key escape", "screen", "preview", "key ctrl+p", "blocks");

        String config = config();
        assertTrue(config.contains("\"previewWidthMin\": 4,") && config.contains("\"previewLengthRange\": true,"), config);
        assertTrue(config.contains("\"previewLengthMin\": 13,") && config.contains("\"previewLengthMax\": 20,"), config);
        // Layers 2 and z offset -14 are the defaults, so the emptied field and the non-numeric
        // text both left their values as they were.
        assertTrue(config.contains("\"previewLayersMin\": 2,") && config.contains("\"previewZOffset\": -14"), config);
        // Both boxes run x 0..4 and z -14..6, which is the typed width 4 and the range's max
        // length 20 from the default offset; each box is 5 high, one for each of the two layers.
        assertTrue(out.contains("none\noutline 0 64 -14 to 4 69 6\noutline 0 69 -14 to 4 74 6\n"), out);
        assertTrue(out.contains("y 64 x 0..3 z -14.."), out);
    }

    @Test
    void theSettingsPageScrollsWithTheWheel() throws Exception {
        HostRun.run(game, "key ctrl+v", "click 213 205", "close");
        assertTrue(config().contains("\"previewEnabled\": false"));

        // Unscrolled, y 205 misses the preview toggle, so the flag stays at its default false;
        // after the wheel the same point reaches the toggle.
        HostRun.run(game, "key ctrl+v", "scroll 213 120 -2", "click 213 205", "close");
        assertTrue(config().contains("\"previewEnabled\": true"));
    }

    @Test
    void aClickedKeybindTakesTheNextKeyWithItsModifiersAndEscClearsIt() throws Exception {
        String out = HostRun.run(game, "key ctrl+v", "click 100 15",
                "click 213 96", "tick", "key ctrl+shift+g",
                "click 213 122", "tick", "key escape", "screen",
                "click 213 122", "click 40 15", "key escape", "screen", "tick 10", "key ctrl+shift+g", "blocks", "key ctrl+u");

        String config = config();
        assertTrue(config.contains("\"generateKeybind\": {\n    \"keyCode\": 71,\n    \"requiresCtrl\": true,\n    \"requiresShift\": true"), config);
        assertTrue(config.contains("\"undoKeybind\": {\n    \"keyCode\": -1,\n    \"requiresCtrl\": false"), config);
        // The first screen line shows that Escape while listening cleared Undo and kept the menu
        // open; the second shows that Escape closed the menu after the tab switch.
        assertTrue(out.contains("Village Builder Config\nnone\n"), out);
        assertTrue(out.contains("\n400 blocks"), out);
        assertFalse(out.contains("undo"), out);
    }
}
