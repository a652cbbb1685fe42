package com.dortario;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record UndoPayload() implements class_8710 {
    public static final class_8710.class_9154<UndoPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("dortario", "undo"));
    // The payload carries no data: nothing is written, a fresh instance is read
    public static final class_9139<class_9129, UndoPayload> CODEC = class_9139.method_56438((payload, buf) -> {}, buf -> new UndoPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
