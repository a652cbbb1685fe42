// Stand-in for Minecraft's MinecraftServer: runs tasks handed to it; the host has a single thread, so at once.
package net.minecraft.server;

public class MinecraftServer {
    public void execute(Runnable task) {
        task.run();
    }

    /** Mixin target of DortaRioMixin. */
    protected void method_3735() {
    }
}
