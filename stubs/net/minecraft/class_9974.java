// Stand-in for Minecraft's VertexRendering (intermediary class_9974): draws a shape's outline, moved by the matrices and the offset.
package net.minecraft;

public class class_9974 {
    public static void method_62296(class_4587 matrices, class_4588 consumer, class_265 shape, double dx, double dy, double dz, int color, float lineWidth) {
        double[] t = matrices.translation();
        class_238 box = shape.box();
        consumer.outlines.add(new class_238(box.minX() + dx + t[0], box.minY() + dy + t[1], box.minZ() + dz + t[2],
                box.maxX() + dx + t[0], box.maxY() + dy + t[1], box.maxZ() + dz + t[2]));
    }
}
