// Stand-in for Minecraft's VertexConsumerProvider (intermediary class_4597) and its Immediate (class_4598): one consumer per layer.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public interface class_4597 {
    class class_4598 implements class_4597 {
        private final Map<String, class_4588> consumers = new HashMap<>();

        public class_4588 method_73477(String layer) {
            return consumers.computeIfAbsent(layer, name -> new class_4588());
        }
    }
}
