/*
 * Starts the host process and checks the startup log, that Ctrl+V opens the menu, and that the
 * defaults are written to dortario.json.
 */
package com.dortario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path game;

    @Test
    void startsThroughItsEntrypointsAndCtrlVOpensTheMenu() throws Exception {
        String out = HostRun.run(game, "screen", "key ctrl+v", "screen");

        assertTrue(out.contains("Initializing DortaRio..."), out);
        // Lines starting with [main] are log output; what remains is the two screen results.
        assertEquals("none\nVillage Builder Config", out.replaceAll("(?m)^\\[main].*\n", "").strip());
        assertTrue(Files.readString(game.resolve("config/dortario.json")).contains("\"previewZOffset\": -14"));
    }
}
