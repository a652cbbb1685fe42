/*
 * Registers two client-to-server payload types and a global receiver for each, and each receiver
 * hands its work to the server's executor. A building request calls StructureGenerator.generate
 * and an undo request calls StructureGenerator.undoLast, both with values taken from the sending
 * player.
 */
package com.dortario;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DortaRio implements ModInitializer {
    public static final String MOD_ID = "dortario";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing DortaRio...");

        // Both codecs are registered before the receivers that depend on them to decode incoming
        // packets.
        PayloadTypeRegistry.playC2S().register(GenerateBuildingPayload.ID, GenerateBuildingPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(UndoPayload.ID, UndoPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(GenerateBuildingPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                // The payload's ranges and offsets pass through unchanged, and the player's
                // method_24515 result is read when the task runs, not when the packet arrived.
                StructureGenerator.generate(context.player().method_51469(), context.player().method_24515(), payload, context.player().method_5667());
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(UndoPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                StructureGenerator.undoLast(context.player().method_51469(), context.player().method_5667());
            });
        });
    }
}
