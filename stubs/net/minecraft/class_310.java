// Stand-in for Minecraft's MinecraftClient (intermediary class_310): player, world, window, screen, connection and the client tick.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public final class_757 field_1773 = new class_757();
    public final class_327 textRenderer = new class_327();
    public class_437 currentScreen;
    private final class_1041 window;
    private final class_634 connection;
    private final class_4599 buffers = new class_4599();

    public class_310(class_1041 window, class_634 connection) {
        this.window = window;
        this.connection = connection;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** Opens the screen, or none; an opened screen gets the client, its text renderer and size, then its init. */
    public void method_1507(class_437 screen) {
        currentScreen = screen;
        if (screen != null) screen.open(this, window.width, window.height);
    }

    /** Null when not connected. */
    public class_634 method_1562() {
        return connection;
    }

    public class_4599 method_22940() {
        return buffers;
    }

    /** Mixin target of DortaRioClientMixin. */
    public void method_1514() {
    }

    /** One client tick: the open screen ticks, then END_CLIENT_TICK fires. */
    public void tick() {
        if (currentScreen != null) currentScreen.method_25393();
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(this));
    }
}
