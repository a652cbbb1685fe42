// Stand-in for Minecraft's Blocks (intermediary class_2246): only AIR.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10124 = class_7923.field_41175.method_10223(class_2960.method_60654("air")).orElseThrow().comp_349();
}
