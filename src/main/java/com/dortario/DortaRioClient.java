/*
 * Loads saved settings, registers the wall preview renderer, and at the end of every client tick
 * polls four keybinds: open the config menu, toggle the preview lock, send a building request and
 * send an undo request. All preview settings live in static fields of ConfigMenuScreen, which
 * WallPreviewRenderer also reads, so the request sent matches the outline drawn. Keybinds are read
 * only while inputCooldown is zero.
 */
package com.dortario;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1041;
import net.minecraft.class_2338;

@Environment(EnvType.CLIENT)
public class DortaRioClient implements ClientModInitializer {
    /**
     * Publicly writable counter that each tick lowers by one until it reaches zero; no keybind is
     * read while it is positive.
     */
    public static int inputCooldown = 0;

    @Override
    public void onInitializeClient() {
        ConfigManager.load();  // Load saved settings on startup
        WallPreviewRenderer.register();

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The decrement comes before the null check, so the cooldown still runs out on ticks
            // with no window.
            if (inputCooldown > 0) inputCooldown--;

            if (client == null || client.method_22683() == null) return;

            class_1041 window = client.method_22683();

            if (inputCooldown == 0) {
                if (ConfigManager.openMenuKeybind.consumeClick(window)) {
                    client.method_1507(new ConfigMenuScreen());
                }
                if (ConfigManager.lockPreviewKeybind.consumeClick(window)) {
                    // The lock toggles only while the preview is shown and a player exists.
                    // Locking captures the player's current method_24515 position, and unlocking
                    // leaves lockedPosition set but ignored.
                    if (ConfigMenuScreen.previewEnabled && client.field_1724 != null) {
                        ConfigMenuScreen.previewLocked = !ConfigMenuScreen.previewLocked;
                        if (ConfigMenuScreen.previewLocked && client.field_1724 != null) {
                            ConfigMenuScreen.lockedPosition = client.field_1724.method_24515();
                        }
                        // Save locked state
                        ConfigManager.save();
                    }
                }

                if (ConfigManager.generateKeybind.consumeClick(window)) {
                    // A request is sent only when client.method_1562() is non-null; otherwise the
                    // press is consumed and dropped.
                    if (client.method_1562() != null) {
                        int finalXOffset = ConfigMenuScreen.previewXOffset;
                        int finalYOffset = 0; // Keep base level, don't shift down
                        int finalZOffset = ConfigMenuScreen.previewZOffset;

                        // Compensate for player movement when locked
                        if (ConfigMenuScreen.previewLocked && ConfigMenuScreen.lockedPosition != null && client.field_1724 != null) {
                            class_2338 currentPos = client.field_1724.method_24515();
                            // Adds the per-axis difference between the locked and the current
                            // position. For example, locked at x 10, now at x 13, with
                            // previewXOffset 2, gives 2 + 10 - 13 = -1, which from x 13 still
                            // points at x 12, the column the preview drew at 10 + 2.
                            finalXOffset += ConfigMenuScreen.lockedPosition.method_10263() - currentPos.method_10263();
                            finalYOffset += ConfigMenuScreen.lockedPosition.method_10264() - currentPos.method_10264();
                            finalZOffset += ConfigMenuScreen.lockedPosition.method_10260() - currentPos.method_10260();
                        }

                        // Sends the full min/max ranges for layers, length, height and width,
                        // while the preview outline uses only the max values.
                        GenerateBuildingPayload payload = new GenerateBuildingPayload(
                                ConfigMenuScreen.previewLayersMin,
                                ConfigMenuScreen.previewLayersMax,
                                ConfigMenuScreen.previewLengthMin,
                                ConfigMenuScreen.previewLengthMax,
                                ConfigMenuScreen.previewHeightMin,
                                ConfigMenuScreen.previewHeightMax,
                                ConfigMenuScreen.previewWidthMin,
                                ConfigMenuScreen.previewWidthMax,
                                finalXOffset,
                                finalYOffset,
                                finalZOffset
                        );
                        ClientPlayNetworking.send(payload);
                    }
                }

                if (ConfigManager.undoKeybind.consumeClick(window)) {
                    if (client.method_1562() != null) {
                        ClientPlayNetworking.send(new UndoPayload());
                    }
                }
            }
        });
    }
}
