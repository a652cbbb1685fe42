/*
 * Checks building and undo, mostly by running the host process with config and palette files
 * written into the temporary game folder. Those tests press Ctrl+P and Ctrl+U and parse the host's
 * blocks listing of per-level extents and id counts. One test instead calls StructureGenerator in
 * this JVM with two worlds and two player ids.
 */
package com.dortario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GenerateTest {
    @TempDir
    Path game;

    /**
     * The temporary folder starts empty, so config must be created before a file can be written
     * into it.
     */
    private void write(String file, String text) throws Exception {
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config").resolve(file), text);
    }

    /** How many blocks of the id the blocks command listed on level y. */
    private static int count(String out, int y, String id) {
        // The space after the level keeps y 6 from matching 64, and the = after the id keeps stone
        // from matching stone_bricks; a missing level or id counts 0.
        Matcher m = Pattern.compile("(?m)^y " + y + " .*\\bminecraft:" + id + "=(\\d+)").matcher(out);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    @Test
    void ctrlPBuildsEachLayersPerimeterAtThePlayerPlusTheOffsets() throws Exception {
        write("dortario.json", "{\"previewHeightMin\": 3, \"previewHeightMax\": 3, \"previewWidthMin\": 4, \"previewWidthMax\": 4,"
                + " \"previewLengthMin\": 5, \"previewLengthMax\": 5, \"previewXOffset\": 2, \"previewZOffset\": -3}");
        String out = HostRun.run(game, "move 10 70 20", "key ctrl+p", "blocks");

        // Player x 10 + 2 gives x 12..15 for width 4, and z 20 - 3 gives 17..21 for length 5; two
        // default layers of height 3 fill y 70..75.
        for (int y = 70; y < 76; y++) assertTrue(out.contains("y " + y + " x 12..15 z 17..21: "), out);
        // Each level is a perimeter of 2 * (4 + 5) - 4 = 14 blocks, and 6 levels give 84.
        assertTrue(out.contains("\n84 blocks"), out);
        assertTrue(Files.readString(game.resolve("config/dortario_palettes.csv")).startsWith("minecraft:"));
    }

    @Test
    void lowRowsComeFromThePalettesStartHighRowsFromItsEndAndUnknownIdsAreSkipped() throws Exception {
        write("dortario.json", "{\"previewLayersMin\": 1, \"previewLayersMax\": 1}");
        write("dortario_palettes.csv", "minecraft:stone,bricks,minecraft:no_such_block\n");
        String out = HostRun.run(game, "key ctrl+p", "blocks");

        // One layer of the default height 5 spans y 64..68, with a perimeter of 40 blocks a level
        // from the default 9 by 13.
        assertTrue(count(out, 64, "stone") > 30, out);
        assertTrue(count(out, 66, "bricks") > 20, out);
        // The top level holds none of the first entry, stone, and fewer than half of its 40 blocks
        // are bricks.
        assertEquals(0, count(out, 68, "stone"), out);
        assertTrue(count(out, 68, "bricks") < 20, out);
        assertTrue(out.contains("Could not resolve block: minecraft:no_such_block"), out);
    }

    @Test
    void anEmptyPalettesFileBuildsNothingAndLogsTheError() throws Exception {
        write("dortario_palettes.csv", "\n");
        String out = HostRun.run(game, "key ctrl+p", "blocks");

        assertTrue(out.contains("Failed to load palettes or palettes.csv is empty."), out);
        assertTrue(out.contains("\n0 blocks"), out);
    }

    @Test
    void rangeModeGivesSizesWithinMinAndMax() throws Exception {
        write("dortario.json", "{\"previewLayersMin\": 1, \"previewLayersMax\": 3, \"previewHeightMin\": 2, \"previewHeightMax\": 3,"
                + " \"previewWidthMin\": 3, \"previewWidthMax\": 5, \"previewLengthMin\": 4, \"previewLengthMax\": 6}");
        String[] commands = new String[24];
        // Eight rounds of build, list and undo, so each listing shows only that round's build.
        for (int i = 0; i < 24; i += 3) {
            commands[i] = "key ctrl+p";
            commands[i + 1] = "blocks";
            commands[i + 2] = "key ctrl+u";
        }
        String out = HostRun.run(game, commands);

        Set<Integer> widths = new HashSet<>();
        Matcher m = Pattern.compile("(?m)^y (\\d+) x (-?\\d+)\\.\\.(-?\\d+) z (-?\\d+)\\.\\.(-?\\d+)").matcher(out);
        while (m.find()) {
            int y = Integer.parseInt(m.group(1));
            int width = Integer.parseInt(m.group(3)) - Integer.parseInt(m.group(2)) + 1;
            int length = Integer.parseInt(m.group(5)) - Integer.parseInt(m.group(4)) + 1;
            // At most 3 layers of height at most 3 give at most 9 levels, y 64..72.
            assertTrue(y >= 64 && y < 64 + 9 && width >= 3 && width <= 5 && length >= 4 && length <= 6, m.group());
            widths.add(width);
        }
        assertTrue(widths.size() > 1, out);
    }

    @Test
    void ctrlURestoresWhatEachGenerationChangedOneAtATime() throws Exception {
        // The second build at x 4 overlaps the first. The first undo removes the second build, the
        // second undo removes the first build, and the third undo finds nothing.
        String out = HostRun.run(game, "key ctrl+p", "move 4 64 0", "key ctrl+p", "key ctrl+u", "blocks",
                "key ctrl+u", "blocks", "key ctrl+u");

        // The default size x 0..8 by z -14..-2 is 9 by 13, a perimeter of 40, and two layers of 5
        // levels give 400. The first build counts in full again even where the second had
        // overwritten it.
        assertTrue(out.contains("y 73 x 0..8 z -14..-2: ") && out.contains("\n400 blocks"), out);
        assertFalse(out.contains("x 4..12"), out);
        assertTrue(out.contains("\n0 blocks"), out);
        // With limit -1, split keeps a trailing empty piece, so the number of pieces minus one
        // counts the message even when it ends the output.
        assertEquals(2, out.split("Undo complete \u2014 restored 400 blocks.", -1).length - 1, out);
        assertTrue(out.strip().endsWith("Nothing to undo."), out);
    }

    @Test
    void anEntryThatIsNoIdentifierIsSkippedAndTheBuildCanStillBeUndone() throws Exception {
        write("dortario.json", "{\"previewLayersMin\": 1, \"previewLayersMax\": 1}");
        write("dortario_palettes.csv", "minecraft:stone,minecraft:Stone\n");
        String out = HostRun.run(game, "key ctrl+p", "key ctrl+u", "blocks");

        // minecraft:Stone, with an upper-case letter, is no valid identifier and is only logged;
        // the stone build is then undone to 0 blocks.
        assertTrue(out.contains("Could not resolve block: minecraft:Stone") && out.contains("Undo complete"), out);
        assertTrue(out.contains("\n0 blocks"), out);
    }

    @Test
    void anUndoTakesBackOnlyTheUndoersLastGenerationInItsWorld() {
        FabricLoader.getInstance().setGameDir(game);
        GenerateBuildingPayload payload = new GenerateBuildingPayload(1, 1, 3, 3, 1, 1, 3, 3, 0, 0, 0);
        class_3218 world = new class_3218();
        class_3218 otherWorld = new class_3218();
        UUID first = UUID.randomUUID();
        // The first id builds in world and in otherWorld, and another id builds at x 10 in world;
        // undoLast must then take back only the first id's build in world.
        StructureGenerator.generate(world, new class_2338(0, 64, 0), payload, first);
        StructureGenerator.generate(otherWorld, new class_2338(20, 64, 0), payload, first);
        StructureGenerator.generate(world, new class_2338(10, 64, 0), payload, UUID.randomUUID());
        StructureGenerator.undoLast(world, first);

        assertEquals(class_2246.field_10124, world.method_8320(new class_2338(0, 64, 0)).block());
        assertFalse(world.method_8320(new class_2338(10, 64, 0)).block() == class_2246.field_10124);
        assertFalse(otherWorld.method_8320(new class_2338(20, 64, 0)).block() == class_2246.field_10124);
    }

    @Test
    void ctrlOLocksThePreviewOnlyWhileItIsOnAndPCBuildsAtTheLockedPlaceAfterARestart() throws Exception {
        HostRun.run(game, "move 10 70 20", "key ctrl+o");
        assertTrue(Files.readString(game.resolve("config/dortario.json")).contains("\"previewLocked\": false"));

        write("dortario.json", "{\"previewEnabled\": true}");
        // Now the preview is on, and Ctrl+O saves the player's place 10 70 20.
        HostRun.run(game, "move 10 70 20", "key ctrl+o");
        String config = Files.readString(game.resolve("config/dortario.json"));
        assertTrue(config.contains("\"previewLocked\": true") && config.contains("\"lockedPositionZ\": 20"), config);

        // A new process reads the lock, so the build sits at 10 70 with z 20 - 14 = 6..18 while
        // the player stands at 3 60 3. After Ctrl+O unlocks, the box follows the player to z 3 -
        // 14 = -11.
        String out = HostRun.run(game, "move 3 60 3", "key ctrl+p", "blocks", "preview", "key ctrl+o", "preview");
        assertTrue(out.contains("y 70 x 10..18 z 6..18: ") && out.contains("\n400 blocks"), out);
        assertTrue(out.contains("outline 10 70 6 to 19 75 19\noutline 10 75 6 to 19 80 19\n2 outlines"), out);
        assertTrue(out.contains("outline 3 60 -11 to 12 65 2\n"), out);
    }
}
