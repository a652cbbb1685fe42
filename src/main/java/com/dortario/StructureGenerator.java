/*
 * Builds stacked rectangular wall rings on the server from a GenerateBuildingPayload and records
 * the prior block states so they can be undone. generate reads the palettes, picks random
 * dimensions within the payload's ranges, then lays down layers from the bottom up, each with its
 * own random palette. generateLayer places only the perimeter blocks, choosing them through
 * getBlockFromString and noting each original state in a snapshot. After the build, that snapshot
 * is pushed onto the stack for the player and level, and undoLast pops and replays it.
 */
package com.dortario;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public class StructureGenerator {
    /**
     * One generator is shared by every call, covering dimensions, palette choice, the chance of
     * shrinking, noise and block choice.
     */
    private static final Random random = new Random();
    /** Each player's generations in each world, newest first; an undo takes back only the undoer's own, in its world. */
    private static final Map<UndoOwner, Deque<Map<class_2338, class_2680>>> undoStacks = new HashMap<>();

    /**
     * Record equality makes the same player in the same level map to the same stack.
     */
    private record UndoOwner(UUID player, class_3218 level) {}

    public static void generate(class_3218 level, class_2338 startPos, GenerateBuildingPayload payload, UUID player) {
        List<String[]> palettes = loadPalettes();
        // When there are no palettes, nothing is placed and no snapshot is pushed, so an undo
        // afterwards takes back the previous generation.
        if (palettes.isEmpty()) {
            DortaRio.LOGGER.error("Failed to load palettes or palettes.csv is empty.");
            return;
        }

        Map<class_2338, class_2680> snapshot = new HashMap<>();

        // Only the Y offset is applied here; the X and Z offsets are added per block in
        // generateLayer.
        int startY = startPos.method_10264() + payload.yOffset();
        // The range includes both ends: a minimum of 2 and a maximum of 5 gives 2 + nextInt(4),
        // which is 2 to 5. A minimum at or above the maximum always uses the minimum.
        int targetLayers = payload.layersMin() >= payload.layersMax() ? payload.layersMin() 
                : payload.layersMin() + random.nextInt(payload.layersMax() - payload.layersMin() + 1);
        
        // Only the first layer's height is drawn at random; each later layer's height is derived
        // from the one below it.
        int currentLayerHeight = payload.heightMin() >= payload.heightMax() ? payload.heightMin() 
                : payload.heightMin() + random.nextInt(payload.heightMax() - payload.heightMin() + 1);
                
        int targetLength = payload.lengthMin() >= payload.lengthMax() ? payload.lengthMin() 
                : payload.lengthMin() + random.nextInt(payload.lengthMax() - payload.lengthMin() + 1);
                
        int targetWidth = payload.widthMin() >= payload.widthMax() ? payload.widthMin() 
                : payload.widthMin() + random.nextInt(payload.widthMax() - payload.widthMin() + 1);

        int currentY = startY;
        int previousLayerHeight = currentLayerHeight; 
        
        int reduceLayersLeft = 0;

        for (int i = 0; i < targetLayers; i++) {
            String[] palette = palettes.get(random.nextInt(palettes.size()));
            
            if (i > 0) {
                // Once a layer taller than 5 is reached, each later layer has a 25% chance to
                // start or extend a run of two shrinking layers. For example, a starting height of
                // 7 that triggers at layer 2 gives 7, then 6, then 5.
                if (previousLayerHeight > 5 && random.nextFloat() < 0.25f) {
                    reduceLayersLeft = Math.max(reduceLayersLeft, 2); 
                }
                
                if (reduceLayersLeft > 0) {
                    currentLayerHeight--;
                    reduceLayersLeft--;
                }
                
                // Layer heights can only stay the same or go down, and never fall below 1.
                currentLayerHeight = Math.min(currentLayerHeight, previousLayerHeight);
                currentLayerHeight = Math.max(currentLayerHeight, 1);
            }

            for (int y = 0; y < currentLayerHeight; y++) {
                int blockY = currentY + y;
                generateLayer(level, targetWidth, targetLength, currentLayerHeight, y, payload.xOffset(), payload.zOffset(), palette, startPos, blockY, snapshot);
            }
            
            currentY += currentLayerHeight;
            previousLayerHeight = currentLayerHeight;
        }

        // The snapshot is pushed only after all layers are placed, so one undo removes the whole
        // building.
        undoStacks.computeIfAbsent(new UndoOwner(player, level), owner -> new ArrayDeque<>()).push(snapshot);
    }
    
    public static void undoLast(class_3218 level, UUID player) {
        // An owner with no stack gets a throwaway empty deque, which leads to the nothing-to-undo
        // branch.
        Deque<Map<class_2338, class_2680>> undoStack = undoStacks.getOrDefault(new UndoOwner(player, level), new ArrayDeque<>());
        if (undoStack.isEmpty()) {
            DortaRio.LOGGER.info("Nothing to undo.");
            return;
        }
        
        Map<class_2338, class_2680> snapshot = undoStack.pop();
        // Only the newest snapshot for this player and level is restored, and the others stay on
        // the stack.
        for (Map.Entry<class_2338, class_2680> entry : snapshot.entrySet()) {
            level.method_8652(entry.getKey(), entry.getValue(), 3);
        }
        
        DortaRio.LOGGER.info("Undo complete \u2014 restored {} blocks.", snapshot.size());
    }

    /**
     * Only positions on the outer edge of the width-by-length rectangle are set, and the interior
     * is left as it is.
     */
    private static void generateLayer(class_3218 level, int width, int length, int height, int y, int xOffset, int zOffset, String[] palette, class_2338 startPos, int blockY, Map<class_2338, class_2680> snapshot) {
        for (int x = 0; x < width; x++) {
            for (int z = 0; z < length; z++) {
                // Perimeter Walls
                if (x == 0 || x == width - 1 || z == 0 || z == length - 1) {
                    // Progress runs from 0 at the bottom row of the layer to 1 at the top. A
                    // one-block layer divides by 1, so its progress is 0.
                    float progress = (float) y / Math.max(height - 1, 1);
                    float noise = (random.nextFloat() * 0.3f) - 0.15f;
                    float noisyProgress = Math.max(0, Math.min(1, progress + noise));
                    String blockName;
                    
                    if (palette.length == 1) {
                        blockName = palette[0];
                    } else {
                        // Picks between the two neighbouring palette entries, weighted by the
                        // fraction between them. For example, with 3 entries and noisyProgress
                        // 0.7, palettePos is 1.4, so palette[2] is chosen 40% of the time and
                        // palette[1] otherwise.
                        float palettePos = noisyProgress * (palette.length - 1);
                        int lowerIdx = (int) palettePos;
                        int upperIdx = Math.min(lowerIdx + 1, palette.length - 1);
                        float frac = palettePos - lowerIdx;
                        blockName = random.nextFloat() < frac ? palette[upperIdx] : palette[lowerIdx];
                    }

                    class_2248 block = getBlockFromString(blockName);
                    // Names that cannot be resolved are skipped, so those positions are neither
                    // changed nor recorded.
                    if (block != null) {
                        class_2338 pos = new class_2338(startPos.method_10263() + x + xOffset, blockY, startPos.method_10260() + z + zOffset);
                        // Save original before overwriting
                        snapshot.putIfAbsent(pos, level.method_8320(pos));
                        level.method_8652(pos, block.method_9564(), 3);
                    }
                }
            }
        }
    }

    private static class_2248 getBlockFromString(String name) {
        // Entries are trimmed and given a namespace if they have none, so " stone" becomes
        // "minecraft:stone".
        name = name.trim();
        if (!name.contains(":")) {
            name = "minecraft:" + name;
        }
        
        class_2960 id = class_2960.method_12829(name);
        Optional<class_6880.class_6883<class_2248>> optBlock = id == null ? Optional.empty() : class_7923.field_41175.method_10223(id);
        class_2248 block = optBlock.map(class_6880::comp_349).orElse(class_2246.field_10124);
        
        // The field_10124 fallback is accepted only when minecraft:air was asked for by name.
        // Otherwise the lookup failed, and null tells generateLayer to skip the position.
        if (block == class_2246.field_10124 && !name.equals("minecraft:air")) {
            DortaRio.LOGGER.warn("Could not resolve block: " + name);
            return null;
        }
        return block;
    }

    /**
     * Runs on every generate, so edits to the config copy take effect on the next generation. If
     * the config copy is missing, the bundled palettes.csv is copied there first.
     */
    private static List<String[]> loadPalettes() {
        List<String[]> palettes = new ArrayList<>();
        
        Path palettesPath = FabricLoader.getInstance().getConfigDir().resolve("dortario_palettes.csv");
        if (!Files.exists(palettesPath)) {
            try (InputStream is = StructureGenerator.class.getClassLoader().getResourceAsStream("palettes.csv")) {
                if (is != null) {
                    Files.copy(is, palettesPath);
                } else {
                    DortaRio.LOGGER.error("Default palettes.csv not found in classpath!");
                    return palettes;
                }
            } catch (IOException e) {
                DortaRio.LOGGER.error("Failed to copy default palettes.csv to config folder", e);
                return palettes;
            }
        }
        
        try (BufferedReader br = Files.newBufferedReader(palettesPath)) {
            String line;
            while ((line = br.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    // Each non-blank line is one palette, with its comma-separated entries ordered
                    // from the bottom of a layer to the top.
                    palettes.add(line.trim().split(","));
                }
            }
        } catch (IOException e) {
            DortaRio.LOGGER.error("Failed to read dortario_palettes.csv from config folder", e);
        }
        return palettes;
    }
}
