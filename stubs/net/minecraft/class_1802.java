// Stand-in for Minecraft's Items (intermediary class_1802): only AIR.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8162 = class_7923.field_41178.method_10223(class_2960.method_60654("air")).orElseThrow().comp_349();
}
