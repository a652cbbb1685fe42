// Stand-in for Minecraft's VertexConsumer (intermediary class_4588): keeps the outlines drawn into it, so they can be read back.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_4588 {
    public final List<class_238> outlines = new ArrayList<>();
}
