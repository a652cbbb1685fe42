/*
 * Builds a three-tab client configuration screen in which each tab button rebuilds every widget
 * through method_41843, which hands off to one init method per tab. The Settings tab edits the
 * static preview fields through numeric inputs, and syncPreviewValues copies them back; it must
 * run while the Settings widgets are still current, so before a tab switch or a close. The
 * Keybinds tab arms a ModKeybind, and the tick method then polls GLFW until a key, a mouse button
 * or Escape decides the binding. The Palettes tab keeps rows of block ids in currentPalettes and
 * mirrors them to a CSV in the config directory; named copies go to a palettes folder and are
 * picked from a dropdown, and a block picker popup fills or extends a row. Rendering and click
 * handling recompute the same row and popup geometry, and scrollable widgets are shifted by the
 * integer part of scrollAmount.
 */
package com.dortario;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1041;
import net.minecraft.class_11909;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_364;
import net.minecraft.class_3675;
import net.minecraft.class_4068;
import net.minecraft.class_4069;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;

/**
 * State lives in instance fields, except the preview values, which are static so they survive when
 * this screen is closed and a new instance is created.
 */
@Environment(EnvType.CLIENT)
public class ConfigMenuScreen extends class_437 {

    /**
     * currentTab picks which init method method_41843 runs and which branches render, scroll and
     * click handling take; only PALETTES has popup and dropdown handling.
     */
    @Environment(EnvType.CLIENT)
    public enum Tab {
        SETTINGS,
        KEYBINDS,
        PALETTES
    }

    /**
     * Each new instance starts on SETTINGS, so reopening the screen shows the Settings tab.
     */
    private Tab currentTab = Tab.SETTINGS;

    // Keybinds variables
    private ModKeybind listeningTo = null;
    /**
     * listeningTo, above, is the keybind awaiting a key and is null when none is armed. This flag
     * is set by the keybind button click so the tick ignores the still-pressed mouse button that
     * armed it; it is cleared on the first tick with both buttons up.
     */
    private boolean waitMouseRelease = false;

    // Preview configuration values
    public static boolean previewEnabled = false;
    public static boolean previewLocked = false;
    public static class_2338 lockedPosition = null;
    /**
     * For layers, height, length and width, the Range flag decides whether Max is read from its
     * own input; when the flag is false, syncPreviewValues copies Min into Max, which keeps pairs
     * such as the default 13 and 13 equal.
     */
    public static boolean previewLayersRange = false;
    public static int previewLayersMin = 2;
    public static int previewLayersMax = 2;
    public static boolean previewHeightRange = false;
    public static int previewHeightMin = 5;
    public static int previewHeightMax = 5;
    public static boolean previewLengthRange = false;
    public static int previewLengthMin = 13;
    public static int previewLengthMax = 13;
    public static boolean previewWidthRange = false;
    public static int previewWidthMin = 9;
    public static int previewWidthMax = 9;
    /**
     * Offsets have no range toggle and take negative values, as the default of -14 for Z shows.
     */
    public static int previewXOffset = 0;
    public static int previewZOffset = -14;

    // Scrolling
    private double scrollAmount = 0.0;
    /**
     * scrollAmount, above, stays within 0..maxScroll. maxScroll is set by the Settings and
     * Palettes init methods from their content height and is zero on the Keybinds tab, which makes
     * the wheel fall through to the base screen.
     */
    private int maxScroll = 0;
    /**
     * Render draws the widgets in this list inside the clipped content area and skips them in its
     * loop over the other children; setScrollAmount moves only these widgets.
     */
    private final List<class_339> scrollableWidgets = new ArrayList<>();

    /**
     * Registers the widget through method_25429 and also records it for scrolling and clipped
     * drawing; the widget is returned so callers can keep a reference in one step.
     */
    private <T extends class_339> T addScrollableWidget(T widget) {
        this.scrollableWidgets.add(widget);
        return this.method_25429(widget);
    }

    // Setting Tab widgets
    private class_342 layersInputMin;
    private class_342 layersInputMax;
    private class_4185 layersToggle;
    private class_342 heightInputMin;
    private class_342 heightInputMax;
    private class_4185 heightToggle;
    private class_342 lengthInputMin;
    private class_342 lengthInputMax;
    private class_4185 lengthToggle;
    private class_342 widthInputMin;
    private class_342 widthInputMax;
    private class_4185 widthToggle;
    private class_342 xOffsetInput;
    private class_342 zOffsetInput;
    private class_4185 previewToggle;

    /**
     * Holds one String array per palette row, each element a block or item id as written in the
     * CSV. initPalettesTab reloads this list from disk on every rebuild, so edits must be saved
     * before method_41843 runs.
     */
    private List<String[]> currentPalettes = new ArrayList<>();
    /**
     * Holds the name box's text across rebuilds: the box's change listener writes here, and
     * initPalettesTab refills the new box from it.
     */
    private String lastPaletteName = "default";
    private class_342 paletteNameInput;
    /**
     * While true, clicks on palette slots are ignored, and a click outside the list and its toggle
     * button closes it.
     */
    private boolean isDropdownOpen = false;
    /**
     * Holds file names without the .csv suffix, filled by refreshAvailablePalettes in the order
     * the directory listing returns them.
     */
    private List<String> availablePaletteFiles = new ArrayList<>();

    private boolean isBlockPopupOpen = false;
    /**
     * Row and slot chosen for the picker; editingCol -1 means the extra row below the last
     * palette, so the chosen block starts a new palette.
     */
    private int editingRow = -1;
    private int editingCol = -1;
    private class_342 popupSearchBox;
    /**
     * Vertical pixel offset of the picker grid, kept within 0..popupMaxScroll; render recomputes
     * popupMaxScroll on each frame from the filtered count.
     */
    private double popupScrollAmount = 0.0;
    private int popupMaxScroll = 0;
    /**
     * Candidate stacks are built by populateAllowedBlocks and kept for the life of this screen;
     * filteredBlocks is the subset whose display name matches the search text.
     */
    private final List<class_1799> allowedBlocks = new ArrayList<>();
    private final List<class_1799> filteredBlocks = new ArrayList<>();

    public ConfigMenuScreen() {
        super(class_2561.method_43470("Village Builder Config"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        try {
            for (Method m : class_4069.class.getMethods()) {
                if (m.getName().toLowerCase().contains("mouse")) {
                    System.out.println("METHOD_FOUND: " + m.getName() + " return: " + m.getReturnType().getSimpleName());
                    for (Class<?> pt : m.getParameterTypes()) {
                        System.out.println("PARAM: " + pt.getName());
                    }
                }
            }
        } catch (Exception e) {
        }
        // Widgets are built by method_41843, the same method that each tab switch and each palette
        // edit calls.
        this.method_41843();
    }

    /**
     * Rebuilds everything from scratch: the three tab buttons first, then the current tab's
     * widgets. Callers change state such as currentTab or currentPalettes first and then call
     * this, so the new layout reflects that state.
     */
    @Override
    protected void method_41843() {
        this.method_37067();
        // The list is cleared here and again by each init method, so widgets from the previous tab
        // never receive scroll offsets.
        this.scrollableWidgets.clear();

        // Tab Buttons
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Settings"), button -> {
                    // The sync runs before currentTab changes because syncPreviewValues reads the
                    // inputs only while the tab is still SETTINGS; the save then stores the
                    // values.
                    syncPreviewValues();
                    ConfigManager.save();
                    currentTab = Tab.SETTINGS;
                    // Each tab starts at the top; the init methods clamp this value to the new
                    // maxScroll.
                    scrollAmount = 0;
                    method_41843();
                })
                .method_46434(5, 5, 75, 20)
                .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Keybinds"), button -> {
                    syncPreviewValues();
                    ConfigManager.save();
                    currentTab = Tab.KEYBINDS;
                    scrollAmount = 0;
                    method_41843();
                })
                .method_46434(85, 5, 75, 20)
                .method_46431());

        // Unlike the other two tab buttons, this one does not call ConfigManager.save; synced
        // values are saved on a later switch to Settings or Keybinds, or when the screen closes.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Palettes"), button -> {
                    syncPreviewValues();
                    currentTab = Tab.PALETTES;
                    scrollAmount = 0;
                    method_41843();
                })
                .method_46434(165, 5, 75, 20)
                .method_46431());

        if (currentTab == Tab.SETTINGS) {
            initSettingsTab();
        } else if (currentTab == Tab.KEYBINDS) {
            initKeybindsTab();
        } else if (currentTab == Tab.PALETTES) {
            initPalettesTab();
        }
    }

    /**
     * Lays out six rows 26 px apart (four sizes with a min box, a narrow max box and a Range/Exact
     * toggle, then the two offsets), with the preview toggle below. Every widget is placed at its
     * unscrolled y and shifted once at the end.
     */
    private void initSettingsTab() {
        this.scrollableWidgets.clear();
        int centerX = this.field_22789 / 2;
        int startY = 50;
        int boxWidth = 100;
        int boxHeight = 20;
        int spacing = 26;

        // The content ends at the bottom of the preview toggle plus a 25 px margin: 50 + 156 + 20
        // + 25 = 251, so a 240 px tall screen gets maxScroll 11 and a screen 251 px or taller gets
        // 0.
        int contentBottom = startY + (spacing * 6) + 20 + 25;
        maxScroll = Math.max(0, contentBottom - this.field_22790);
        // The clamp keeps a scroll carried across a rebuild within range when maxScroll has shrunk
        // since the last build.
        scrollAmount = class_3532.method_15350(scrollAmount, 0.0, maxScroll);

        // Layers Min
        layersInputMin = new class_342(this.field_22793, centerX - boxWidth / 2, startY, boxWidth, boxHeight, class_2561.method_43470("Layers"));
        // Digits with an optional minus are accepted, and so are empty text and a lone minus, so
        // the field can be cleared and a negative number typed; parseIntOrDefault then keeps the
        // previous value.
        layersInputMin.method_1890(s -> s.isEmpty() || s.matches("-?\\d*"));
        // The boxes are refilled from the static fields on every rebuild, which is why the tab
        // buttons sync before rebuilding.
        layersInputMin.method_1852(String.valueOf(previewLayersMin));
        addScrollableWidget(layersInputMin);
        // Layers Max
        layersInputMax = new class_342(this.field_22793, centerX + 2, startY, 48, boxHeight, class_2561.method_43470("Layers Max"));
        layersInputMax.method_1890(s -> s.isEmpty() || s.matches("-?\\d*"));
        layersInputMax.method_1852(String.valueOf(previewLayersMax));
        addScrollableWidget(layersInputMax);
        // Layers Toggle
        layersToggle = class_4185.method_46430(class_2561.method_43470(previewLayersRange ? "Range" : "Exact"), button -> {
                    // The flag changes at once, but the max value is read only at the next
                    // syncPreviewValues.
                    previewLayersRange = !previewLayersRange;
                    button.method_25355(class_2561.method_43470(previewLayersRange ? "Range" : "Exact"));
                    updateVisibility();
                }).method_46434(centerX + boxWidth / 2 + 5, startY, 50, boxHeight).method_46431();
        addScrollableWidget(layersToggle);

        // Length Min
        lengthInputMin = new class_342(this.field_22793, centerX - boxWidth / 2, startY + spacing, boxWidth, boxHeight, class_2561.method_43470("Length"));
        lengthInputMin.method_1890(s -> s.isEmpty() || s.matches("-?\\d*"));
        lengthInputMin.method_1852(String.valueOf(previewLengthMin));
        addScrollableWidget(lengthInputMin);
        // Length Max
        lengthInputMax = new class_342(this.field_22793, centerX + 2, startY + spacing, 48, boxHeight, class_2561.method_43470("Length Max"));
        lengthInputMax.method_1890(s -> s.isEmpty() || s.matches("-?\\d*"));
        lengthInputMax.method_1852(String.valueOf(previewLengthMax));
        addScrollableWidget(lengthInputMax);
        // Length Toggle
        lengthToggle = class_4185.method_46430(class_2561.method_43470(previewLengthRange ? "Range" : "Exact"), button -> {
                    previewLengthRange = !previewLengthRange;
                    button.method_25355(class_2561.method_43470(previewLengthRange ? "Range" : "Exact"));
                    updateVisibility();
                }).method_46434(centerX + boxWidth / 2 + 5, startY + spacing, 50, boxHeight).method_46431();
        addScrollableWidget(lengthToggle);

        // Height Min
        heightInputMin = new class_342(this.field_22793, centerX - boxWidth / 2, startY + spacing * 2, boxWidth, boxHeight, class_2561.method_43470("Height"));
        heightInputMin.method_1890(s -> s.isEmpty() || s.matches("-?\\d*"));
        heightInputMin.method_1852(String.valueOf(previewHeightMin));
        addScrollableWidget(heightInputMin);
        // Height Max
        heightInputMax = new class_342(this.field_22793, centerX + 2, startY + spacing * 2, 48, boxHeight, class_2561.method_43470("Height Max"));
        heightInputMax.method_1890(s -> s.isEmpty() || s.matches("-?\\d*"));
        heightInputMax.method_1852(String.valueOf(previewHeightMax));
        addScrollableWidget(heightInputMax);
        // Height Toggle
        heightToggle = class_4185.method_46430(class_2561.method_43470(previewHeightRange ? "Range" : "Exact"), button -> {
                    previewHeightRange = !previewHeightRange;
                    button.method_25355(class_2561.method_43470(previewHeightRange ? "Range" : "Exact"));
                    updateVisibility();
                }).method_46434(centerX + boxWidth / 2 + 5, startY + spacing * 2, 50, boxHeight).method_46431();
        addScrollableWidget(heightToggle);

        // Width Min
        widthInputMin = new class_342(this.field_22793, centerX - boxWidth / 2, startY + spacing * 3, boxWidth, boxHeight, class_2561.method_43470("Width"));
        widthInputMin.method_1890(s -> s.isEmpty() || s.matches("-?\\d*"));
        widthInputMin.method_1852(String.valueOf(previewWidthMin));
        addScrollableWidget(widthInputMin);
        // Width Max
        widthInputMax = new class_342(this.field_22793, centerX + 2, startY + spacing * 3, 48, boxHeight, class_2561.method_43470("Width Max"));
        widthInputMax.method_1890(s -> s.isEmpty() || s.matches("-?\\d*"));
        widthInputMax.method_1852(String.valueOf(previewWidthMax));
        addScrollableWidget(widthInputMax);
        // Width Toggle
        widthToggle = class_4185.method_46430(class_2561.method_43470(previewWidthRange ? "Range" : "Exact"), button -> {
                    previewWidthRange = !previewWidthRange;
                    button.method_25355(class_2561.method_43470(previewWidthRange ? "Range" : "Exact"));
                    updateVisibility();
                }).method_46434(centerX + boxWidth / 2 + 5, startY + spacing * 3, 50, boxHeight).method_46431();
        addScrollableWidget(widthToggle);

        // X Offset
        xOffsetInput = new class_342(this.field_22793, centerX - boxWidth / 2, startY + spacing * 4, boxWidth, boxHeight, class_2561.method_43470("X Offset"));
        xOffsetInput.method_1890(s -> s.isEmpty() || s.matches("-?\\d*"));
        xOffsetInput.method_1852(String.valueOf(previewXOffset));
        addScrollableWidget(xOffsetInput);

        // Z Offset
        zOffsetInput = new class_342(this.field_22793, centerX - boxWidth / 2, startY + spacing * 5, boxWidth, boxHeight, class_2561.method_43470("Z Offset"));
        zOffsetInput.method_1890(s -> s.isEmpty() || s.matches("-?\\d*"));
        zOffsetInput.method_1852(String.valueOf(previewZOffset));
        addScrollableWidget(zOffsetInput);

        // Hide items initially based on toggle states
        updateVisibility();

        // Preview Toggle Button
        previewToggle = class_4185.method_46430(class_2561.method_43470(previewEnabled ? "Preview: ON" : "Preview: OFF"), button -> {
                    // Syncing first stores all typed values, not just this button's state, before
                    // the preview flag flips.
                    syncPreviewValues();
                    previewEnabled = !previewEnabled;
                    button.method_25355(class_2561.method_43470(previewEnabled ? "Preview: ON" : "Preview: OFF"));
                }).method_46434(centerX - boxWidth / 2, startY + spacing * 6 + 5, boxWidth, boxHeight).method_46431();
        addScrollableWidget(previewToggle);

        // Apply current scroll
        for (class_339 widget : scrollableWidgets) {
            // Widgets were created at their unscrolled y, so subtracting the integer offset once
            // places them, and setScrollAmount later moves them only by differences. Example:
            // scrollAmount 7.8 moves each widget up 7 px.
            widget.method_46419(widget.method_46427() - (int) scrollAmount);
        }
    }

    /**
     * Adds four fixed buttons, one for each ModKeybind held by ConfigManager, as ordinary
     * children, so no scroll applies; maxScroll 0 sends the wheel to the base screen.
     */
    private void initKeybindsTab() {
        this.scrollableWidgets.clear();
        this.maxScroll = 0;
        this.scrollAmount = 0;

        int centerX = this.field_22789 / 2;
        int startY = 60;
        int spacing = 26;

        this.method_37063(createKeybindButton(centerX, startY, ConfigManager.openMenuKeybind));
        this.method_37063(createKeybindButton(centerX, startY + spacing, ConfigManager.generateKeybind));
        this.method_37063(createKeybindButton(centerX, startY + spacing * 2, ConfigManager.undoKeybind));
        this.method_37063(createKeybindButton(centerX, startY + spacing * 3, ConfigManager.lockPreviewKeybind));
    }

    /**
     * The label is rebuilt from the keybind on every method_41843, which is how a new binding
     * shows after the tick stores it. The click only arms listening; the tick does the capture.
     */
    private class_4185 createKeybindButton(int x, int y, ModKeybind keybind) {
        return class_4185.method_46430(class_2561.method_43470(keybind.name + ": " + keybind.getDisplayName()), button -> {
                    listeningTo = keybind;
                    waitMouseRelease = true;
                })
                .method_46434(x - 100, y, 200, 20)
                .method_46431();
    }

    /**
     * Rereads the palettes and the saved-file list from disk on every rebuild, then lays out the
     * name box, the dropdown toggle, the save button and each row's Duplicate and Remove buttons.
     * The icon slots are not widgets: render draws them and the click handler hit-tests them.
     */
    private void initPalettesTab() {
        this.scrollableWidgets.clear();
        loadPalettesClient();
        refreshAvailablePalettes();

        int centerX = this.field_22789 / 2;
        int topY = 32;

        paletteNameInput = new class_342(this.field_22793, centerX - 120, topY, 120, 20, class_2561.method_43470("Palette Name"));
        paletteNameInput.method_1852(lastPaletteName);
        paletteNameInput.method_1863(s -> lastPaletteName = s);

        int popW = 240;
        int popH = 200;
        // Render and the click handler use the same centered 240x200 geometry for the picker, so
        // the search box lines up with the panel they draw and test.
        int popX = (this.field_22789 - popW) / 2;
        int popY = (this.field_22790 - popH) / 2;
        popupSearchBox = new class_342(this.field_22793, popX + 20, popY + 10, 200, 20, class_2561.method_43470("Search"));
        // The box's two flags follow isBlockPopupOpen, so a rebuild while the picker is open keeps
        // the box in the same state; otherwise openBlockPopup and closeBlockPopup set them.
        popupSearchBox.field_22764 = isBlockPopupOpen;
        popupSearchBox.field_22763 = isBlockPopupOpen;
        // Each edit refilters the grid and resets its scroll.
        popupSearchBox.method_1863(query -> filterBlocks(query));
        this.method_25429(popupSearchBox);
        // Added after the search box, which lies over it: an open picker's search box takes the
        // click first, and a closed one takes none.
        this.method_37063(paletteNameInput);

        // The toggle sits right of the name box at centerX; the click handler treats this 20x20
        // area as the one spot where a click does not close an open list.
        class_4185 dropdownBtn = class_4185.method_46430(class_2561.method_43470("v"), button -> isDropdownOpen = !isDropdownOpen)
                .method_46434(centerX, topY, 20, 20).method_46431();
        this.method_37063(dropdownBtn);

        class_4185 saveBtn = class_4185.method_46430(class_2561.method_43470("Save"), button -> {
                    // Writes the current rows under the typed name; an empty name does nothing.
                    savePaletteList(paletteNameInput.method_1882());
                }).method_46434(centerX + 25, topY, 45, 20).method_46431();
        this.method_37063(saveBtn);

        int startY = 65;
        int rowHeight = 28;

        for (int i = 0; i < currentPalettes.size(); i++) {
            final int index = i;
            // Rows are 28 px tall starting at y 65, the same formula render and the click handler
            // use for the icon slots.
            int y = startY + i * rowHeight;

            class_4185 dupBtn = class_4185.method_46430(class_2561.method_43470("Duplicate"), button -> {
                        String[] toDup = currentPalettes.get(index);
                        // Inserts a copy directly below, so later edits to one row's array don't
                        // touch the other. The list is saved before the rebuild because the
                        // rebuild reloads it from disk.
                        currentPalettes.add(index + 1, toDup.clone());
                        savePalettesClient();
                        method_41843();
                    }).method_46434(centerX + 105, y, 65, 20).method_46431();
            addScrollableWidget(dupBtn);

            class_4185 remBtn = class_4185.method_46430(class_2561.method_43470("Remove"), button -> {
                        // At least one palette remains: a click with a single row left does
                        // nothing.
                        if (currentPalettes.size() > 1) {
                            currentPalettes.remove(index);
                            savePalettesClient();
                            method_41843();
                        }
                    }).method_46434(centerX + 175, y, 50, 20).method_46431();
            addScrollableWidget(remBtn);
        }

        // One extra row is counted for the add slot: with 5 palettes, 65 + 6*28 + 45 = 278, so a
        // 240 px screen scrolls by up to 38 px.
        int contentBottom = startY + ((currentPalettes.size() + 1) * rowHeight) + 20 + 25;
        maxScroll = Math.max(0, contentBottom - this.field_22790);
        scrollAmount = class_3532.method_15350(scrollAmount, 0.0, maxScroll);

        // This is the same one-time shift as on the Settings tab; only the Duplicate and Remove
        // buttons move, while the header widgets stay fixed.
        for (class_339 widget : scrollableWidgets) {
            widget.method_46419(widget.method_46427() - (int) scrollAmount);
        }
    }

    /**
     * Skips the work once allowedBlocks has entries, so the registry is scanned on the first
     * picker opening.
     */
    private void populateAllowedBlocks() {
        if (!allowedBlocks.isEmpty()) return;
        for (class_2248 block : class_7923.field_41175) {
            // Air is skipped, and so is a block with no registry id.
            if (block == class_2246.field_10124) continue;
            class_2960 id = class_7923.field_41175.method_10221(block);
            if (id == null) continue;
            String path = id.method_12832();

            // Matching is by substring of the id path, so any path containing one of these words
            // is dropped. Mushroom paths are dropped except mushroom_stem and paths ending in
            // mushroom_block.
            boolean excluded = path.contains("fence") || path.contains("wall") || path.contains("chain") ||
                    path.contains("pane") || path.contains("door") || path.contains("button") ||
                    path.contains("plate") || path.contains("torch") || path.contains("sign") ||
                    path.contains("stairs") || path.contains("slab") || path.contains("trapdoor") ||
                    path.contains("bed") || path.contains("banner") || path.contains("chest") ||
                    path.contains("anvil") || path.contains("shulker_box") || path.contains("sapling") ||
                    path.contains("flower") || (path.contains("mushroom") && !path.equals("mushroom_stem") && !path.endsWith("mushroom_block")) ||
                    path.contains("rail") || path.contains("redstone") || path.contains("wire") ||
                    path.contains("carpet") || path.contains("coral_fan") || path.contains("leaves") ||
                    path.contains("vine") || path.contains("kelp") || path.contains("seagrass") ||
                    path.contains("tall_grass") || path.contains("fern") || path.contains("dead_bush") ||
                    path.contains("roots") || path.contains("sugar_cane") || path.contains("bamboo") ||
                    path.contains("campfire") || path.contains("lantern") || path.contains("bell") ||
                    path.contains("brewing_stand") || path.contains("cauldron") || path.contains("hopper") ||
                    path.contains("pot") || path.contains("candle") || path.contains("sculk_vein") ||
                    path.contains("lichen");

            if (!excluded) {
                class_1792 item = block.method_8389();
                // Blocks whose item form is class_1802.field_8162 are left out, since the grid
                // shows item stacks.
                if (item != class_1802.field_8162) {
                    allowedBlocks.add(new class_1799(item));
                }
            }
        }
        // The grid starts unfiltered, showing every allowed block.
        filteredBlocks.clear();
        filteredBlocks.addAll(allowedBlocks);
    }

    /**
     * Keeps stacks whose display name contains the query, ignoring case, in allowedBlocks order;
     * an empty query keeps all. The scroll resets because the old offset may exceed the shorter
     * grid.
     */
    private void filterBlocks(String query) {
        filteredBlocks.clear();
        String lowerQuery = query.toLowerCase();
        for (class_1799 stack : allowedBlocks) {
            if (stack.method_7964().getString().toLowerCase().contains(lowerQuery)) {
                filteredBlocks.add(stack);
            }
        }
        popupScrollAmount = 0;
    }

    /**
     * Row and col come from the click handler: a col equal to the row's length appends, a smaller
     * col replaces, and -1 starts a new palette.
     */
    private void openBlockPopup(int row, int col) {
        populateAllowedBlocks();
        isBlockPopupOpen = true;
        editingRow = row;
        editingCol = col;
        // popupSearchBox is null until the Palettes tab has been built; otherwise its text is
        // cleared, its flags are set and it is passed to method_25395.
        if (popupSearchBox != null) {
            popupSearchBox.method_1852("");
            popupSearchBox.field_22764 = true;
            popupSearchBox.field_22763 = true;
            this.method_25395(popupSearchBox);
        }
        popupScrollAmount = 0;
    }

    /**
     * Leaves editingRow and editingCol unchanged; the next openBlockPopup overwrites them.
     */
    private void closeBlockPopup() {
        isBlockPopupOpen = false;
        if (popupSearchBox != null) {
            popupSearchBox.field_22764 = false;
            popupSearchBox.field_22763 = false;
        }
    }

    /**
     * Reads the working file dortario_palettes.csv, first copying palettes.csv from the jar
     * resources when the file is missing. Each non-blank line becomes one palette split on commas:
     * " minecraft:stone,oak_planks " gives {"minecraft:stone","oak_planks"}; only the whole line
     * is trimmed, and getItemStackFromString trims each entry.
     */
    private void loadPalettesClient() {
        currentPalettes.clear();
        Path palettesPath = FabricLoader.getInstance().getConfigDir().resolve("dortario_palettes.csv");
        // A failed copy is printed and the method carries on; with no file the fallback below
        // applies.
        if (!Files.exists(palettesPath)) {
            try (InputStream is = StructureGenerator.class.getClassLoader().getResourceAsStream("palettes.csv")) {
                if (is != null) {
                    Files.copy(is, palettesPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Files.exists(palettesPath)) {
            try (BufferedReader br = Files.newBufferedReader(palettesPath)) {
                String line;
                while ((line = br.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        currentPalettes.add(line.trim().split(","));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // An empty or unreadable file yields one palette of minecraft:stone, which is written back
        // to the file.
        if (currentPalettes.isEmpty()) {
            currentPalettes.add(new String[]{"minecraft:stone"});
            savePalettesClient();
        }
    }

    /**
     * Overwrites the whole file with one comma-joined line per palette, in list order; errors are
     * printed and the list in memory is kept.
     */
    private void savePalettesClient() {
        Path palettesPath = FabricLoader.getInstance().getConfigDir().resolve("dortario_palettes.csv");
        try (BufferedWriter bw = Files.newBufferedWriter(palettesPath)) {
            for (String[] palette : currentPalettes) {
                bw.write(String.join(",", palette));
                bw.newLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the folder if needed, then lists the *.csv files in it. The glob only matches names
     * ending in .csv, so cutting 4 characters gives the bare name: "stone.csv" gives "stone".
     */
    private void refreshAvailablePalettes() {
        availablePaletteFiles.clear();
        Path dir = FabricLoader.getInstance().getConfigDir().resolve("dortario").resolve("palettes");
        if (!Files.exists(dir)) {
            try {
                Files.createDirectories(dir);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir, "*.csv")) {
            for (Path entry : stream) {
                String name = entry.getFileName().toString();
                availablePaletteFiles.add(name.substring(0, name.length() - 4));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a named copy under dortario/palettes, replacing any file of that name, then refreshes
     * the list so the new name shows in the dropdown. If writing fails, the dropdown stays as it
     * was.
     */
    private void savePaletteList(String name) {
        if (name.isEmpty()) return;
        Path dir = FabricLoader.getInstance().getConfigDir().resolve("dortario").resolve("palettes");
        try {
            if (!Files.exists(dir)) Files.createDirectories(dir);
            Path file = dir.resolve(name + ".csv");
            try (BufferedWriter bw = Files.newBufferedWriter(file)) {
                for (String[] palette : currentPalettes) {
                    bw.write(String.join(",", palette));
                    bw.newLine();
                }
            }
            refreshAvailablePalettes();
            isDropdownOpen = false;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a named copy into currentPalettes only if the file exists; a missing name leaves
     * everything unchanged.
     */
    private void loadPaletteList(String name) {
        if (name.isEmpty()) return;
        Path dir = FabricLoader.getInstance().getConfigDir().resolve("dortario").resolve("palettes");
        Path file = dir.resolve(name + ".csv");
        if (Files.exists(file)) {
            currentPalettes.clear();
            try (BufferedReader br = Files.newBufferedReader(file)) {
                String line;
                while ((line = br.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        currentPalettes.add(line.trim().split(","));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (currentPalettes.isEmpty()) {
                currentPalettes.add(new String[]{"minecraft:stone"});
            }
            // Saving to the working file must come before method_41843, because the rebuild
            // reloads currentPalettes from that file and would otherwise bring back the old rows.
            savePalettesClient();
            method_41843();
            isDropdownOpen = false;
        }
    }

    /**
     * Bare names get the "minecraft:" namespace. The block registry is tried first. A block result
     * of class_2246.field_10124 counts as not found and falls back to the item registry. An
     * unknown or malformed id yields a stack of class_1802.field_8162, which gets no tooltip.
     */
    private class_1799 getItemStackFromString(String name) {
        // Called for each drawn icon on every frame. Example: " oak_planks" is trimmed and becomes
        // "minecraft:oak_planks" before the lookup.
        String trimmed = name.trim();
        if (!trimmed.contains(":")) {
            trimmed = "minecraft:" + trimmed;
        }
        class_2960 id = class_2960.method_12829(trimmed);
        if (id == null) {
            return new class_1799(class_1802.field_8162);
        }
        Optional<class_6880.class_6883<class_2248>> optBlock = class_7923.field_41175.method_10223(id);
        class_2248 block = optBlock.map(class_6880::comp_349)
                .orElse(class_2246.field_10124);

        if (block != class_2246.field_10124) {
            return new class_1799(block.method_8389());
        } else {
            Optional<class_6880.class_6883<class_1792>> optItem = class_7923.field_41178.method_10223(id);
            class_1792 item = optItem.map(class_6880::comp_349)
                    .orElse(class_1802.field_8162);
            return new class_1799(item);
        }
    }

    /**
     * Polls input on each tick while a keybind is armed on the Keybinds tab. The order matters:
     * first wait for the arming click to be released, then treat a mouse press as cancel, then
     * Escape as clear, and otherwise bind the first pressed key.
     */
    @Override
    public void method_25393() {
        super.method_25393();
        if (currentTab == Tab.KEYBINDS && listeningTo != null) {
            // With no window there is nothing to poll, and the keybind stays armed.
            if(this.field_22787 == null || this.field_22787.method_22683() == null) return;
            
            class_1041 window = this.field_22787.method_22683();
            long windowId = window.method_4490();

            // Mouse state is read straight from GLFW rather than from click events, so a press
            // anywhere on the screen counts, including on a keybind button.
            boolean isMouseDown = GLFW.glfwGetMouseButton(windowId, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS 
                               || GLFW.glfwGetMouseButton(windowId, GLFW.GLFW_MOUSE_BUTTON_RIGHT) == GLFW.GLFW_PRESS;

            if (waitMouseRelease) {
                if (!isMouseDown) {
                    waitMouseRelease = false;
                }
                return;
            }

            // A mouse press cancels without changing the binding; the rebuild restores the normal
            // button labels.
            if (isMouseDown) {
                listeningTo = null;
                method_41843();
                return;
            }

            // Escape to unbind
            if (class_3675.method_15987(window, GLFW.GLFW_KEY_ESCAPE)) {
                // GLFW_KEY_UNKNOWN with all modifiers cleared means unbound.
                listeningTo.keyCode = GLFW.GLFW_KEY_UNKNOWN;
                listeningTo.requiresCtrl = false;
                listeningTo.requiresShift = false;
                listeningTo.requiresAlt = false;
                ConfigManager.save();
                listeningTo = null;
                method_41843();
                return;
            }
            
            // Space through the last defined key covers the printable and function keys. The first
            // pressed key in ascending code order wins.
            for (int key = GLFW.GLFW_KEY_SPACE; key <= GLFW.GLFW_KEY_LAST; key++) {
                // Modifier keys alone never bind; they are recorded as requirements below. Escape
                // is excluded because the branch above handles it.
                if (key != GLFW.GLFW_KEY_LEFT_CONTROL && key != GLFW.GLFW_KEY_RIGHT_CONTROL &&
                    key != GLFW.GLFW_KEY_LEFT_SHIFT && key != GLFW.GLFW_KEY_RIGHT_SHIFT &&
                    key != GLFW.GLFW_KEY_LEFT_ALT && key != GLFW.GLFW_KEY_RIGHT_ALT &&
                    key != GLFW.GLFW_KEY_ESCAPE) {
                    if (class_3675.method_15987(window, key)) {
                        listeningTo.keyCode = key;
                        // Modifiers held in the same tick become required. Example: holding Left
                        // Shift and pressing G stores G's code with requiresShift true.
                        listeningTo.requiresCtrl = class_3675.method_15987(window, GLFW.GLFW_KEY_LEFT_CONTROL) || class_3675.method_15987(window, GLFW.GLFW_KEY_RIGHT_CONTROL);
                        listeningTo.requiresShift = class_3675.method_15987(window, GLFW.GLFW_KEY_LEFT_SHIFT) || class_3675.method_15987(window, GLFW.GLFW_KEY_RIGHT_SHIFT);
                        listeningTo.requiresAlt = class_3675.method_15987(window, GLFW.GLFW_KEY_LEFT_ALT) || class_3675.method_15987(window, GLFW.GLFW_KEY_RIGHT_ALT);
                        DortaRioClient.inputCooldown = 10;
                        ConfigManager.save();
                        listeningTo = null;
                        method_41843();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Range mode narrows each min box to 48 px and sets both flags of its max box; Exact mode
     * widens the min box back to 100 px and clears the max box's flags. The Settings widgets must
     * exist, which holds because only initSettingsTab and its toggles call this.
     */
    private void updateVisibility() {
        // Layers
        if (previewLayersRange) {
            layersInputMin.method_25358(48);
            layersInputMax.field_22764 = true;
            layersInputMax.field_22763 = true;
        } else {
            layersInputMin.method_25358(100);
            layersInputMax.field_22764 = false;
            layersInputMax.field_22763 = false;
        }

        // Height
        if (previewHeightRange) {
            heightInputMin.method_25358(48);
            heightInputMax.field_22764 = true;
            heightInputMax.field_22763 = true;
        } else {
            heightInputMin.method_25358(100);
            heightInputMax.field_22764 = false;
            heightInputMax.field_22763 = false;
        }

        // Length
        if (previewLengthRange) {
            lengthInputMin.method_25358(48);
            lengthInputMax.field_22764 = true;
            lengthInputMax.field_22763 = true;
        } else {
            lengthInputMin.method_25358(100);
            lengthInputMax.field_22764 = false;
            lengthInputMax.field_22763 = false;
        }

        // Width
        if (previewWidthRange) {
            widthInputMin.method_25358(48);
            widthInputMax.field_22764 = true;
            widthInputMax.field_22763 = true;
        } else {
            widthInputMin.method_25358(100);
            widthInputMax.field_22764 = false;
            widthInputMax.field_22763 = false;
        }
    }

    /** While the Keybinds tab listens for a key, Escape stays with the tick, which clears the binding. */
    @Override
    public boolean method_25422() {
        return currentTab != Tab.KEYBINDS || listeningTo == null;
    }

    /**
     * Syncs and saves before the base close runs. The sync has an effect only on the Settings tab;
     * palette edits and keybinds were saved when they were made.
     */
    @Override
    public void method_25419() {
        syncPreviewValues();
        ConfigManager.save();
        super.method_25419();
    }

    /**
     * Copies the input text into the static fields and keeps the old value for text that does not
     * parse. It returns early off the Settings tab because the input fields then hold widgets from
     * an earlier build that are no longer shown.
     */
    private void syncPreviewValues() {
        if (currentTab != Tab.SETTINGS) return;
        previewLayersMin = parseIntOrDefault(layersInputMin.method_1882(), previewLayersMin);
        // In Exact mode the max box is ignored: a min of "7" gives Min 7 and Max 7.
        previewLayersMax = previewLayersRange ? parseIntOrDefault(layersInputMax.method_1882(), previewLayersMax) : previewLayersMin;

        previewHeightMin = parseIntOrDefault(heightInputMin.method_1882(), previewHeightMin);
        previewHeightMax = previewHeightRange ? parseIntOrDefault(heightInputMax.method_1882(), previewHeightMax) : previewHeightMin;

        previewLengthMin = parseIntOrDefault(lengthInputMin.method_1882(), previewLengthMin);
        previewLengthMax = previewLengthRange ? parseIntOrDefault(lengthInputMax.method_1882(), previewLengthMax) : previewLengthMin;

        previewWidthMin = parseIntOrDefault(widthInputMin.method_1882(), previewWidthMin);
        previewWidthMax = previewWidthRange ? parseIntOrDefault(widthInputMax.method_1882(), previewWidthMax) : previewWidthMin;

        previewXOffset = parseIntOrDefault(xOffsetInput.method_1882(), previewXOffset);
        previewZOffset = parseIntOrDefault(zOffsetInput.method_1882(), previewZOffset);
    }

    /**
     * Empty text keeps the default; a lone "-" or a number outside the int range throws
     * NumberFormatException and also keeps it. Example: "-3" gives -3, while "-" gives
     * defaultValue.
     */
    private int parseIntOrDefault(String value, int defaultValue) {
        try {
            return value.isEmpty() ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Draws without calling the base render: first the active tab's scrolling content inside a
     * clipped area, then every non-scrolling child, then the overlays in stacking order (keybind
     * prompt, palette dropdown, block picker), and the tooltip last so it sits above all of them.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        class_1799 hoveredStack = null;
        if (currentTab == Tab.SETTINGS) {
            // The clip starts at y 50, just below the tab buttons, so scrolled rows disappear
            // under the header.
            context.method_44379(0, 50, this.field_22789, this.field_22790);

            int centerX = this.field_22789 / 2;
            // Labels follow the first scrollable widget, the Layers min box, so they scroll with
            // it; the fallback of 55 applies only if the list is empty.
            int startY = scrollableWidgets.isEmpty() ? 55 - (int) scrollAmount : scrollableWidgets.get(0).method_46427();
            int spacing = 26;

            // Labels
            int textX = centerX - 50 - 64;
            // The +6 lowers the text into the 20 px row, and textX is 64 px left of the full-width
            // boxes.
            context.method_25303(this.field_22793, "Layers", textX, startY + 6, 0xFFFFFFFF);
            context.method_25303(this.field_22793, "Length", textX, startY + spacing + 6, 0xFFFFFFFF);
            context.method_25303(this.field_22793, "Height", textX, startY + spacing * 2 + 6, 0xFFFFFFFF);
            context.method_25303(this.field_22793, "Width", textX, startY + spacing * 3 + 6, 0xFFFFFFFF);
            context.method_25303(this.field_22793, "X Offset", textX, startY + spacing * 4 + 6, 0xFFFFFFFF);
            context.method_25303(this.field_22793, "Z Offset", textX, startY + spacing * 5 + 6, 0xFFFFFFFF);
            context.method_25303(this.field_22793, "Preview", textX, startY + spacing * 6 + 11, 0xFFFFFFFF);

            for (class_339 widget : scrollableWidgets) {
                widget.method_25394(context, mouseX, mouseY, delta);
            }

            context.method_44380();

            if (maxScroll > 0) {
                int scrollbarX = this.field_22789 / 2 + 130;
                int scrollbarY = 50;
                int scrollbarHeight = this.field_22790 - 50;
                // The handle is sized by visible height over total height, with a 20 px minimum.
                // Example: a 240 px screen gives a 190 px track; with maxScroll 11, 190*190/201 is
                // 179, and the handle travels the remaining 11 px as scrollAmount goes from 0 to
                // 11.
                int handleHeight = Math.max(20, (int) ((float) scrollbarHeight * scrollbarHeight / (scrollbarHeight + maxScroll)));
                int handleY = scrollbarY + (int) ((float) scrollAmount / maxScroll * (scrollbarHeight - handleHeight));
                context.method_25294(scrollbarX, scrollbarY, scrollbarX + 2, scrollbarY + scrollbarHeight, 0xFF000000);
                context.method_25294(scrollbarX, handleY, scrollbarX + 2, handleY + handleHeight, 0xFF888888);
            }
        } else if (currentTab == Tab.PALETTES) {
            // The clip starts at y 60, five pixels above the first row at 65, which leaves the
            // name box and buttons at y 32 to 52 outside it.
            context.method_44379(0, 60, this.field_22789, this.field_22790);

            int centerX = this.field_22789 / 2;
            int startY = 65 - (int) scrollAmount;
            int rowHeight = 28;

            // Loops one past the last palette; that extra row shows only the add-palette slot.
            for (int i = 0; i <= currentPalettes.size(); i++) {
                int y = startY + i * rowHeight;
                int itemX = centerX - 200;

                if (i < currentPalettes.size()) {
                    String[] palette = currentPalettes.get(i);
                    // Draws at most 14 icons, 17 px apart and 16 px wide each; longer palettes are
                    // cut off and marked with "..." at 14*17 = 238 px.
                    for (int j = 0; j < Math.min(palette.length, 14); j++) {
                        class_1799 stack = getItemStackFromString(palette[j]);
                        int bx = itemX + j * 17;
                        int by = y + 2;
                        context.method_51427(stack, bx, by);
                        // Hover is ignored while an overlay is open and above y 60, where the clip
                        // hides the icon.
                        if (!isBlockPopupOpen && !isDropdownOpen && mouseX >= bx && mouseX < bx + 16 && mouseY >= by && mouseY < by + 16 && mouseY >= 60) {
                            hoveredStack = stack;
                        }
                    }
                    // The "+" slot sits where the next icon would go, at index palette.length, and
                    // the click handler opens the picker there to append.
                    if (palette.length < 14) {
                        int j = palette.length;
                        int bx = itemX + j * 17;
                        int by = y + 2;
                        context.method_25294(bx, by, bx + 16, by + 16, 0x88000000);
                        context.method_25300(this.field_22793, "+", bx + 8, by + 4, 0xFFAAAAAA);
                    } else {
                        context.method_25303(this.field_22793, "...", itemX + 238, y + 7, 0xFFFFFFFF);
                    }
                } else {
                    int bx = itemX;
                    int by = y + 2;
                    context.method_25294(bx, by, bx + 16, by + 16, 0x88000000);
                    context.method_25300(this.field_22793, "+", bx + 8, by + 4, 0xFFAAAAAA);
                }
            }

            for (class_339 widget : scrollableWidgets) {
                widget.method_25394(context, mouseX, mouseY, delta);
            }

            context.method_44380();

            if (maxScroll > 0) {
                int scrollbarX = this.field_22789 / 2 + 230;
                int scrollbarY = 60;
                int scrollbarHeight = this.field_22790 - 60;
                int handleHeight = Math.max(20, (int) ((float) scrollbarHeight * scrollbarHeight / (scrollbarHeight + maxScroll)));
                int handleY = scrollbarY + (int) ((float) scrollAmount / maxScroll * (scrollbarHeight - handleHeight));
                context.method_25294(scrollbarX, scrollbarY, scrollbarX + 2, scrollbarY + scrollbarHeight, 0xFF000000);
                context.method_25294(scrollbarX, handleY, scrollbarX + 2, handleY + handleHeight, 0xFF888888);
            }
        }

        // Render non-scrollable base buttons
        for (class_364 listener : this.method_25396()) {
            // Scrollable widgets are skipped because they were already drawn inside the clip; this
            // loop draws the tab buttons, the Keybinds buttons and the Palettes header widgets.
            if (!scrollableWidgets.contains(listener) && listener instanceof class_4068 renderable) {
                renderable.method_25394(context, mouseX, mouseY, delta);
            }
        }

        if (currentTab == Tab.KEYBINDS && listeningTo != null) {
            // Drawn after the buttons so the translucent layer covers them while a key is awaited.
            context.method_25294(0, 0, this.field_22789, this.field_22790, 0x88000000);
            context.method_25300(this.field_22793, "Press any key for " + listeningTo.name, this.field_22789 / 2, this.field_22790 / 2 - 10, 0xFFFFFF00);
            context.method_25300(this.field_22793, "Press ESC to clear", this.field_22789 / 2, this.field_22790 / 2 + 10, 0xFFFFFFFF);
        }

        if (currentTab == Tab.PALETTES) {
            if (isDropdownOpen) {
                int centerX = this.field_22789 / 2;
                int dropX = centerX - 120;
                int dropY = 52;
                int dropW = 140;
                // Each entry is 15 px tall, the same figure the click handler divides by to pick
                // an entry.
                int dropH = availablePaletteFiles.size() * 15;

                context.method_25294(dropX, dropY, dropX + dropW, dropY + dropH, 0xFF222222);
                context.method_73198(dropX, dropY, dropW, dropH, 0xFFAAAAAA);

                for (int i = 0; i < availablePaletteFiles.size(); i++) {
                    String name = availablePaletteFiles.get(i);
                    int itemY = dropY + i * 15;
                    if (mouseX >= dropX && mouseX <= dropX + dropW && mouseY >= itemY && mouseY <= itemY + 15) {
                        context.method_25294(dropX, itemY, dropX + dropW, itemY + 15, 0xFF444444);
                    }
                    context.method_25303(this.field_22793, name, dropX + 5, itemY + 4, 0xFFFFFFFF);
                }
            }

            if (isBlockPopupOpen) {
                // Dims the whole screen, then draws the centered 240x200 panel with the same
                // geometry the click handler tests.
                context.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000);
                int popW = 240;
                int popH = 200;
                int popX = (this.field_22789 - popW) / 2;
                int popY = (this.field_22790 - popH) / 2;

                context.method_25294(popX, popY, popX + popW, popY + popH, 0xFF222222);
                context.method_73198(popX, popY, popW, popH, 0xFFAAAAAA);

                if (popupSearchBox != null) {
                    popupSearchBox.method_25394(context, mouseX, mouseY, delta);
                }

                int gridX = popX + 10;
                int gridY = popY + 40;
                int gridW = popW - 20;
                int gridH = popH - 50;
                // A 220 px grid of 18 px cells gives 12 columns and leaves a 4 px strip on the
                // right. Example: 300 stacks make 25 rows, which is 450 px against a 150 px view,
                // so popupMaxScroll is 300.
                int columns = gridW / 18;
                int rows = (int) Math.ceil((double) filteredBlocks.size() / columns);
                popupMaxScroll = Math.max(0, (rows * 18) - gridH);

                context.method_44379(gridX, gridY, gridX + gridW, gridY + gridH);
                for (int idx = 0; idx < filteredBlocks.size(); idx++) {
                    int r = idx / columns;
                    int c = idx % columns;
                    int bx = gridX + c * 18;
                    int by = gridY + r * 18 - (int) popupScrollAmount;

                    // Cells wholly outside the view are skipped; cells partly inside are drawn and
                    // cut by the clip.
                    if (by + 18 < gridY || by > gridY + gridH) continue;

                    class_1799 stack = filteredBlocks.get(idx);
                    context.method_51427(stack, bx + 1, by + 1);
                    if (mouseX >= bx && mouseX < bx + 18 && mouseY >= by && mouseY < by + 18) {
                        context.method_25294(bx, by, bx + 18, by + 18, 0x44FFFFFF);
                        // The highlight covers the whole cell and is clipped, but the tooltip
                        // appears only while the cursor is inside the visible grid.
                        if (mouseY >= gridY && mouseY < gridY + gridH) {
                            hoveredStack = stack;
                        }
                    }
                }
                context.method_44380();

                if (popupMaxScroll > 0) {
                    int scrollbarX = popX + popW - 8;
                    int scrollbarY = gridY;
                    int scrollbarHeight = gridH;
                    // Uses the same proportional handle as the main scrollbars, with a 10 px
                    // minimum and a 4 px wide track.
                    int handleHeight = Math.max(10, (int) ((float) scrollbarHeight * scrollbarHeight / (scrollbarHeight + popupMaxScroll)));
                    int handleY = scrollbarY + (int) ((float) popupScrollAmount / popupMaxScroll * (scrollbarHeight - handleHeight));
                    context.method_25294(scrollbarX, scrollbarY, scrollbarX + 4, scrollbarY + scrollbarHeight, 0xFF000000);
                    context.method_25294(scrollbarX, handleY, scrollbarX + 4, handleY + handleHeight, 0xFF888888);
                }
            }
        }

        // No tooltip is shown for the class_1802.field_8162 stack that getItemStackFromString
        // returns for unknown ids.
        if (hoveredStack != null && hoveredStack.method_7909() != class_1802.field_8162) {
            context.method_51446(this.field_22793, hoveredStack, mouseX, mouseY);
        }
    }

    /**
     * While the picker is open on the Palettes tab, the wheel moves only the grid, by 18 px (one
     * row) per unit, and the main list never scrolls. Otherwise each unit moves 10 px through
     * setScrollAmount, and a positive verticalAmount scrolls toward the top.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (currentTab == Tab.PALETTES && isBlockPopupOpen) {
            if (popupMaxScroll > 0) {
                popupScrollAmount = class_3532.method_15350(popupScrollAmount - verticalAmount * 18, 0.0, popupMaxScroll);
                return true;
            }
            return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        }
        
        if (maxScroll > 0) {
            setScrollAmount(scrollAmount - verticalAmount * 10);
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * Tests overlays before the content beneath them: first the picker, which takes every click
     * while open, then the palette slots (only when no list is open), then the saved-file list,
     * and finally the base handler.
     */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mouseX = click.comp_4798();
        double mouseY = click.comp_4799();
        
        if (currentTab == Tab.PALETTES && isBlockPopupOpen) {
            int popW = 240;
            int popH = 200;
            int popX = (this.field_22789 - popW) / 2;
            int popY = (this.field_22790 - popH) / 2;

            // A click outside the panel closes the picker and is consumed, so it never reaches the
            // widgets behind the dim layer.
            if (mouseX >= popX && mouseX <= popX + popW && mouseY >= popY && mouseY <= popY + popH) {
                int gridX = popX + 10;
                int gridY = popY + 40;
                int gridW = popW - 20;
                int gridH = popH - 50;

                // A click inside the panel but off a cell goes to the base handler, which is how
                // the search box receives clicks.
                if (mouseX >= gridX && mouseX <= gridX + gridW && mouseY >= gridY && mouseY <= gridY + gridH) {
                    int columns = gridW / 18;
                    // The cast covers the whole sum before the division by 18. Example: a click 40
                    // px below the grid top with popupScrollAmount 18 gives 58 / 18 = row 3.
                    int r = (int) (mouseY - gridY + popupScrollAmount) / 18;
                    int c = (int) (mouseX - gridX) / 18;
                    int idx = r * columns + c;
                    // c < columns: the strip right of the last column is no cell.
                    if (c < columns && idx >= 0 && idx < filteredBlocks.size()) {
                        class_1799 stack = filteredBlocks.get(idx);
                        // The id is read from the item registry for the stack's item, so the
                        // stored name is an item id, which getItemStackFromString accepts through
                        // its item-registry fallback.
                        class_2960 blockId = class_7923.field_41178.method_10221(stack.method_7909());
                        String blockName = blockId.toString();

                        // A col of -1 appends a new one-block palette; otherwise the row index is
                        // checked again against the current list.
                        if (editingCol == -1) {
                            currentPalettes.add(new String[]{blockName});
                        } else if (editingRow >= 0 && editingRow < currentPalettes.size()) {
                            String[] palette = currentPalettes.get(editingRow);
                            // A col equal to the length is the "+" slot and grows the array by
                            // one; a smaller col replaces the entry in place.
                            if (editingCol == palette.length) {
                                String[] newPalette = new String[palette.length + 1];
                                System.arraycopy(palette, 0, newPalette, 0, palette.length);
                                newPalette[palette.length] = blockName;
                                currentPalettes.set(editingRow, newPalette);
                            } else if (editingCol < palette.length) {
                                palette[editingCol] = blockName;
                            }
                        }
                        // The order is save, close, rebuild: the rebuild reloads the palettes from
                        // disk and sets the search box's flags from isBlockPopupOpen, which must
                        // already be false.
                        savePalettesClient();
                        closeBlockPopup();
                        method_41843();
                        return true;
                    }
                }
                return super.method_25402(click, doubled);
            } else {
                closeBlockPopup();
                return true;
            }
        }

        if (currentTab == Tab.PALETTES && !isDropdownOpen && !isBlockPopupOpen) {
            int centerX = this.field_22789 / 2;
            // Uses the same row geometry as render, including the scroll offset, so hits line up
            // with the drawn icons.
            int startY = 65 - (int) scrollAmount;
            int rowHeight = 28;

            for (int i = 0; i <= currentPalettes.size(); i++) {
                int y = startY + i * rowHeight;
                int itemX = centerX - 200;

                // Only the row under the cursor is tested.
                if (mouseY >= y && mouseY < y + rowHeight) {
                    if (i < currentPalettes.size()) {
                        String[] palette = currentPalettes.get(i);
                        // j runs up to min(length, 14) so the "+" slot is also tested; a full row
                        // of 14 has no such slot, so j of 14 is skipped there.
                        for (int j = 0; j <= Math.min(palette.length, 14); j++) {
                            if (j == 14 && palette.length >= 14) continue;
                            int bx = itemX + j * 17;
                            int by = y + 2;
                            if (mouseX >= bx && mouseX < bx + 16 && mouseY >= by && mouseY < by + 16) {
                                openBlockPopup(i, j);
                                return true;
                            }
                        }
                    } else {
                        int bx = itemX;
                        int by = y + 2;
                        if (mouseX >= bx && mouseX < bx + 16 && mouseY >= by && mouseY < by + 16) {
                            // The extra last row starts a new palette, which col -1 marks.
                            openBlockPopup(i, -1);
                            return true;
                        }
                    }
                }
            }
        }

        if (currentTab == Tab.PALETTES && isDropdownOpen) {
            int centerX = this.field_22789 / 2;
            int dropX = centerX - 120;
            int dropY = 52;
            int dropW = 140;
            int dropH = availablePaletteFiles.size() * 15;

            // Example: with the list at y 52, a click at y 80 gives (80 - 52) / 15 = 1, the second
            // file.
            if (mouseX >= dropX && mouseX <= dropX + dropW && mouseY >= dropY && mouseY <= dropY + dropH) {
                int index = (int) ((mouseY - dropY) / 15);
                if (index >= 0 && index < availablePaletteFiles.size()) {
                    lastPaletteName = availablePaletteFiles.get(index);
                    if (paletteNameInput != null) {
                        paletteNameInput.method_1852(lastPaletteName);
                    }
                    isDropdownOpen = false;
                    // The name box and lastPaletteName are set first, so the rebuild inside
                    // loadPaletteList fills the new box with the chosen name.
                    loadPaletteList(lastPaletteName);
                    return true;
                }
            } else {
                int btnX = centerX;
                int btnY = 32;
                // A click on the toggle is left to the base handler and the button, whose handler
                // flips the flag itself.
                if (!(mouseX >= btnX && mouseX <= btnX + 20 && mouseY >= btnY && mouseY <= btnY + 20)) {
                    isDropdownOpen = false;
                }
            }
        }

        return super.method_25402(click, doubled);
    }

    /**
     * Moves the widgets by the change in the integer offset rather than by the raw amount, so
     * fractional scrolls never drift. Example: going from 4.6 to 9.2 changes the offset from 4 to
     * 9 and moves each widget up 5 px.
     */
    private void setScrollAmount(double amount) {
        int oldOffset = (int) scrollAmount;
        this.scrollAmount = class_3532.method_15350(amount, 0.0, maxScroll);
        int newOffset = (int) scrollAmount;

        int delta = oldOffset - newOffset;
        if (delta != 0) {
            for (class_339 widget : scrollableWidgets) {
                widget.method_46419(widget.method_46427() + delta);
            }
        }
    }
}
