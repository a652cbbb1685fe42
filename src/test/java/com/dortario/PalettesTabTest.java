/*
 * Edits the palette rows in the host's Palettes tab and reads back config/dortario_palettes.csv,
 * one comma-separated row of block ids per line, plus the saved palettes folder. Each test first
 * opens the menu and the tab through commands.
 */
package com.dortario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Palettes tab on the 427x240 screen: row i at y 65 + 28 i, block j at x 13 + 17 j, Duplicate at x 318, Remove at
 * x 388; the picker's grid has cells of 18 from x 103, y 60, twelve a row.
 */
class PalettesTabTest {
    private static final String[] OPEN = {"key ctrl+v", "click 200 15"};

    @TempDir
    Path game;

    private String[] commands(String... more) {
        String[] all = new String[OPEN.length + more.length];
        System.arraycopy(OPEN, 0, all, 0, OPEN.length);
        System.arraycopy(more, 0, all, OPEN.length, more.length);
        return all;
    }

    private List<String> palettes() throws Exception {
        return Files.readAllLines(game.resolve("config/dortario_palettes.csv"));
    }

    @Test
    void aClickedBlockIsReplacedByThePickAndThePlusSlotsAppendABlockOrAPalette() throws Exception {
        // x 40 is row 0's second block and x 123 the picker's second cell. x 85 is slot 4, past
        // the four blocks, which appends a block; y 215 is row 5, past the five rows, which
        // appends a palette.
        HostRun.run(game, commands("click 40 75", "type granite", "click 123 62",
                "click 85 75", "click 105 62",
                "click 18 215", "type sand", "click 105 62"));

        List<String> rows = palettes();
        assertEquals("minecraft:cobblestone,minecraft:polished_granite,minecraft:oak_planks,minecraft:oak_log,minecraft:stone", rows.get(0));
        assertEquals(List.of("minecraft:sand"), rows.subList(5, rows.size()));
    }

    @Test
    void thePickerOffersOnlyAllowedBlocksFiltersScrollsAndClosesOnAClickOutside() throws Exception {
        // The fence and water filters are typed and cleared in turn, and after the wheel the first
        // cell gives mossy cobblestone. The last click, where that cell lies, changes nothing,
        // because the click at 5 230 closed the picker.
        HostRun.run(game, commands("click 22 75", "click 150 40", "type fence", "click 105 62",
                "erase 5", "type water", "click 105 62", "erase 5",
                "scroll 200 100 -1", "click 321 62", "click 105 62",
                "click 22 75", "click 5 230", "click 120 75"));

        assertEquals("minecraft:mossy_cobblestone,minecraft:stone_bricks,minecraft:oak_planks,minecraft:oak_log", palettes().get(0));
    }

    @Test
    void duplicateCopiesARowRemoveKeepsTheLastAndGenerationUsesTheRows() throws Exception {
        // x 350 is row 0's Duplicate, which inserts the copy as row 1; y 100 is row 1, whose first
        // block becomes granite.
        HostRun.run(game, commands("click 350 75", "click 22 100", "type granite", "click 105 62"));
        List<String> rows = palettes();
        assertEquals("minecraft:cobblestone,minecraft:stone_bricks,minecraft:oak_planks,minecraft:oak_log", rows.get(0));
        assertEquals("minecraft:granite,minecraft:stone_bricks,minecraft:oak_planks,minecraft:oak_log", rows.get(1));

        // Six Remove clicks on the first of six rows leave one row, the sandstone one, which then
        // feeds Ctrl+P.
        String out = HostRun.run(game, commands("click 400 75", "click 400 75", "click 400 75", "click 400 75",
                "click 400 75", "click 400 75", "close", "key ctrl+p", "blocks"));
        assertEquals(List.of("minecraft:sandstone,minecraft:smooth_sandstone,minecraft:cut_sandstone"), palettes());
        assertTrue(out.contains("minecraft:sandstone=") && !out.contains("cobblestone"), out);
    }

    @Test
    void anEntryThatIsNoIdentifierShowsAnEmptySlotThatCanBePicked() throws Exception {
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/dortario_palettes.csv"), "minecraft:stone,minecraft:Stone\n");
        // x 30 is slot 1, the unresolvable entry, which must show as an empty slot and be pickable
        // without an exception.
        String out = HostRun.run(game, commands("click 30 75", "type granite", "click 105 62"));

        assertFalse(out.contains("error in"), out);
        assertEquals(List.of("minecraft:stone,minecraft:granite"), palettes());
    }

    @Test
    void thePageScrollsWhenTheRowsOutgrowIt() throws Exception {
        // After the wheel, y 90, which is row 0 when unscrolled, lands on row 2's first block, and
        // the first cell's stone replaces it.
        HostRun.run(game, commands("scroll 200 150 -4", "click 22 90", "click 105 62"));

        assertEquals("minecraft:stone,minecraft:bricks,minecraft:spruce_planks", palettes().get(2));
    }

    @Test
    void saveWritesTheRowsUnderTheTypedNameAndTheDropdownLoadsThemBack() throws Exception {
        // Save with the name erased writes nothing; then walls is saved with the five rows. Two
        // rows are removed, and the dropdown opened at x 220 loads walls back from its entry at y
        // 58.
        HostRun.run(game, commands("click 100 40", "erase 7", "click 250 40", "click 100 40", "type walls", "click 250 40",
                "click 400 75", "click 400 75", "click 220 40", "click 100 58"));

        Path saved = game.resolve("config/dortario/palettes");
        try (var files = Files.list(saved)) {
            assertEquals(List.of(saved.resolve("walls.csv")), files.toList());
        }
        assertEquals(5, Files.readAllLines(saved.resolve("walls.csv")).size());
        assertEquals(Files.readAllLines(saved.resolve("walls.csv")), palettes());
    }
}
