/*
 * Carries the eleven int settings for one building generation under the dortario:generate_building
 * identifier. CODEC writes them with write and reads them back with the buffer constructor, so
 * both must handle the fields in the same order.
 */
package com.dortario;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record GenerateBuildingPayload(
        int layersMin, int layersMax,
        int lengthMin, int lengthMax,
        int heightMin, int heightMax,
        int widthMin, int widthMax,
        int xOffset, int yOffset, int zOffset) implements class_8710 {

    public static final class_8710.class_9154<GenerateBuildingPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("dortario", "generate_building"));

    public static final class_9139<class_9129, GenerateBuildingPayload> CODEC =
            class_9139.method_56438(GenerateBuildingPayload::write, GenerateBuildingPayload::new);

    /**
     * Reads the ints in record declaration order. If this order does not match write field for
     * field, every value after the first mismatch lands in the wrong component.
     */
    public GenerateBuildingPayload(class_9129 buf) {
        this(
                buf.readInt(), buf.readInt(),
                buf.readInt(), buf.readInt(),
                buf.readInt(), buf.readInt(),
                buf.readInt(), buf.readInt(),
                buf.readInt(), buf.readInt(), buf.readInt());
    }

    private void write(class_9129 buf) {
        buf.method_53002(layersMin);
        buf.method_53002(layersMax);
        buf.method_53002(lengthMin);
        buf.method_53002(lengthMax);
        buf.method_53002(heightMin);
        buf.method_53002(heightMax);
        buf.method_53002(widthMin);
        buf.method_53002(widthMax);
        buf.method_53002(xOffset);
        buf.method_53002(yOffset);
        buf.method_53002(zOffset);
    }

    /**
     * Every instance returns the same shared ID constant.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
