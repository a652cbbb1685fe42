// Stand-in for Minecraft's Window (intermediary class_1041): its size in GUI units, its handle, and which keys are held.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1041 {
    public final int width;
    public final int height;
    public final Set<Integer> keysDown = new HashSet<>();

    public class_1041(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A non-zero handle; GLFW is never initialised here, so it reports every mouse button released. */
    public long method_4490() {
        return 1L;
    }
}
