// Stand-in for Minecraft's render layers (intermediary class_12249): a layer is known by its name.
package net.minecraft;

public class class_12249 {
    public static String method_76015() {
        return "lines";
    }
}
