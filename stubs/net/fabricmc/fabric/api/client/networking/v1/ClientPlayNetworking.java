// Stand-in for Fabric API's ClientPlayNetworking: a sent payload goes through its codec to the server's receiver.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Unlike Fabric, which sends the payload over the connection for the server to handle later, send
 * here round-trips it through its codec and calls the server's receiver at once, on the caller's
 * thread.
 */
public class ClientPlayNetworking {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void send(class_8710 payload) {
        class_634 connection = class_310.method_1551().method_1562();
        if (connection == null) throw new IllegalStateException("Cannot send a payload while not connected");
        class_9139 codec = PayloadTypeRegistry.playC2S().codec(payload.method_56479());
        if (codec == null) throw new IllegalArgumentException(payload.method_56479().id() + " is not registered");
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        class_8710 received = (class_8710) codec.decode(buf);
        ServerPlayNetworking.PlayPayloadHandler receiver = ServerPlayNetworking.receiver(received.method_56479());
        if (receiver != null) receiver.receive(received, new ServerPlayNetworking.Context(connection.server, connection.player));
    }
}
