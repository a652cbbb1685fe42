// Stand-in for Minecraft's Block (intermediary class_2248): its default state and its item.
package net.minecraft;

public class class_2248 {
    private final class_2680 defaultState = new class_2680(this);
    /** Set when the block is registered: its own item, or class_1802.field_8162 where it has none. */
    class_1792 item;

    public class_2680 method_9564() {
        return defaultState;
    }

    public class_1792 method_8389() {
        return item;
    }
}
