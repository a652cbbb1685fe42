// Stand-in for Minecraft's VoxelShapes (intermediary class_259): a shape of one box.
package net.minecraft;

public class class_259 {
    public static class_265 method_1078(class_238 box) {
        return new class_265(box);
    }
}
