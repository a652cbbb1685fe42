// Stand-in for Minecraft's RegistryByteBuf (intermediary class_9129): ints written in order and read back in order.
package net.minecraft;

import java.nio.ByteBuffer;

public class class_9129 {
    private final ByteBuffer bytes = ByteBuffer.allocate(1024);
    private int readIndex;

    public class_9129 method_53002(int value) {
        bytes.putInt(value);
        return this;
    }

    public int readInt() {
        if (readIndex + 4 > bytes.position()) throw new IndexOutOfBoundsException("no int left to read");
        int value = bytes.getInt(readIndex);
        readIndex += 4;
        return value;
    }
}
