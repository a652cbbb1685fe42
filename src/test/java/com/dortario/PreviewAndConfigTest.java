/*
 * Checks the preview outlines, and checks that dortario.json is read at start by writing the file
 * into the temporary game folder before the host process runs.
 */
package com.dortario;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PreviewAndConfigTest {
    @TempDir
    Path game;

    private void config(String json) throws Exception {
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/dortario.json"), json);
    }

    @Test
    void thePreviewDrawsOneBoxALayerAtThePlayerPlusTheOffsetsOnlyWhileOn() throws Exception {
        String out = HostRun.run(game, "preview", "key ctrl+v", "click 213 220", "close", "move 5 60 5", "preview");

        assertTrue(out.contains("0 outlines"), out);
        // The preview starts off. Once it is on, the boxes span x 5..14 and z 5 - 14 = -9 up to 4,
        // which is 9 by 13, one box 5 high for each default layer.
        assertTrue(out.contains("outline 5 60 -9 to 14 65 4\noutline 5 65 -9 to 14 70 4\n2 outlines"), out);
    }

    @Test
    void settingsAndKeybindsAreReadBackFromTheFileAtStart() throws Exception {
        config("{\"previewEnabled\": true, \"previewLayersMin\": 1, \"previewLayersMax\": 1, \"previewWidthMin\": 4,"
                + " \"previewWidthMax\": 4, \"previewXOffset\": 7, \"generateKeybind\": {\"keyCode\": 71, \"requiresCtrl\": false}}");
        // Generate is bound to plain G, so Ctrl+P, with its extra modifier, builds nothing, and G
        // builds at x 7 with width 4.
        String out = HostRun.run(game, "preview", "key ctrl+p", "blocks", "key g", "blocks");

        assertTrue(out.contains("outline 7 64 -14 to 11 69 -1\n1 outlines"), out);
        assertTrue(out.contains("\n0 blocks") && out.contains("y 64 x 7..10 z -14..-2: "), out);
    }

    @Test
    void aBrokenFileIsReportedAndTheDefaultsStay() throws Exception {
        config("{\"previewEnabled\": true, \"openMenuKeybind\": {");
        String out = HostRun.run(game, "preview", "key ctrl+v", "screen");

        // The cut-off file leaves every default in place, so the preview stays off and Ctrl+V
        // still opens the menu.
        assertTrue(out.contains("Failed to load dortario config"), out);
        assertTrue(out.contains("0 outlines") && out.contains("Village Builder Config"), out);
        assertFalse(out.contains("outline 0"), out);
    }
}
