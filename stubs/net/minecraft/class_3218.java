// Stand-in for Minecraft's ServerWorld (intermediary class_3218): the world is an in-memory map of block states.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3218 {
    private final Map<class_2338, class_2680> blocks = new HashMap<>();

    /** Air where nothing was set. */
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        blocks.put(pos, state);
        return true;
    }

    public Map<class_2338, class_2680> blocks() {
        return blocks;
    }
}
