// Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): its block position.
package net.minecraft;

public class class_746 {
    public class_2338 pos;

    public class_746(class_2338 pos) {
        this.pos = pos;
    }

    public class_2338 method_24515() {
        return pos;
    }
}
