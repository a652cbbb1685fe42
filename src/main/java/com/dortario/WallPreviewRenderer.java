/*
 * Draws the preview as white line outlines once per frame, before debug rendering, whenever
 * ConfigMenuScreen.previewEnabled is set and a player and world exist. The outline is anchored at
 * lockedPosition while locked, or else at the player's current method_24515 position, and is
 * shifted by the X and Z offsets. It stacks one box per layer, using the max layer count, length,
 * height and width.
 */
package com.dortario;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_12249;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_9974;

@Environment(EnvType.CLIENT)
public class WallPreviewRenderer {

    public static void register() {
        WorldRenderEvents.BEFORE_DEBUG_RENDER.register(WallPreviewRenderer::render);
    }

    private static void render(WorldRenderContext ctx) {
        if (!ConfigMenuScreen.previewEnabled) return;

        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null) return;

        // Use locked position if preview is locked, otherwise use player position
        class_2338 origin;
        if (ConfigMenuScreen.previewLocked && ConfigMenuScreen.lockedPosition != null) {
            origin = ConfigMenuScreen.lockedPosition;
        } else {
            origin = mc.field_1724.method_24515();
        }
        class_243 camPos = mc.field_1773.method_19418().method_71156();

        class_4587 ps = new class_4587();
        ps.method_22903();
        // Translating by the negated camera position lets the boxes be given in world coordinates
        // and still land in the right place relative to the camera.
        ps.method_22904(-camPos.field_1352, -camPos.field_1351, -camPos.field_1350);

        class_4597.class_4598 bufs = mc.method_22940().method_23000();
        class_4588 lines = bufs.method_73477(class_12249.method_76015());

        int layers = ConfigMenuScreen.previewLayersMax;
        int length = ConfigMenuScreen.previewLengthMax;
        int height = ConfigMenuScreen.previewHeightMax;
        int width  = ConfigMenuScreen.previewWidthMax;
        int xOffset = ConfigMenuScreen.previewXOffset;
        int zOffset = ConfigMenuScreen.previewZOffset;
        int color  = 0xFFFFFFFF;

        for (int layer = 0; layer < layers; layer++) {
            // Layers stack with no gaps: with origin y 64, height 5 and three layers, the boxes
            // span 64 to 69, 69 to 74 and 74 to 79.
            int baseY = origin.method_10264() + layer * height;

            // Outline of one layer's box
            double x0 = origin.method_10263() + xOffset;
            double z0 = origin.method_10260() + zOffset;
            // Width runs along X and length runs along Z, both measured from the offset corner.
            double x1 = x0 + width;
            double z1 = z0 + length;
            double y0 = baseY;
            double y1 = baseY + height;
            class_238 box = new class_238(x0, y0, z0, x1, y1, z1);
            class_265 shape = class_259.method_1078(box);
            class_9974.method_62296(ps, lines, shape, 0.0, 0.0, 0.0, color, 1.0f);
        }

        // Pops the entry pushed at the start, so this call's local stack stays balanced.
        ps.method_22909();
    }
}
