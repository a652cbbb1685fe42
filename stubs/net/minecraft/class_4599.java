// Stand-in for Minecraft's BufferBuilderStorage (intermediary class_4599): holds the entity vertex consumers.
package net.minecraft;

public class class_4599 {
    private final class_4597.class_4598 consumers = new class_4597.class_4598();

    public class_4597.class_4598 method_23000() {
        return consumers;
    }
}
