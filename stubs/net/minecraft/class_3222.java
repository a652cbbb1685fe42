// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): its world, its block position and its UUID.
package net.minecraft;

import java.util.UUID;

public class class_3222 {
    private final class_3218 world;
    public class_2338 pos;
    private final UUID uuid = UUID.randomUUID();

    public class_3222(class_3218 world, class_2338 pos) {
        this.world = world;
        this.pos = pos;
    }

    public class_3218 method_51469() {
        return world;
    }

    public class_2338 method_24515() {
        return pos;
    }

    public UUID method_5667() {
        return uuid;
    }
}
