// Stand-in for Fabric API's WorldRenderEvents: BEFORE_DEBUG_RENDER only.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.fabricmc.fabric.api.event.Event;

public class WorldRenderEvents {
    /**
     * Unlike Fabric's Event, this has no invoker.
     */
    public static final Event<BeforeDebugRender> BEFORE_DEBUG_RENDER = new Event<>();

    public interface BeforeDebugRender {
        void beforeDebugRender(WorldRenderContext context);
    }
}
