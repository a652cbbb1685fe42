// Stand-in for Minecraft's InputUtil (intermediary class_3675) with its Type (class_307) and Key (class_306).
package net.minecraft;

import java.lang.reflect.Field;

import org.lwjgl.glfw.GLFW;

public class class_3675 {
    public static boolean method_15987(class_1041 window, int key) {
        return window.keysDown.contains(key);
    }

    public enum class_307 {
        field_1668;

        public class_306 method_1447(int code) {
            return new class_306(code);
        }
    }

    public record class_306(int code) {
        /** There are no translations here, so this is the translation key, e.g. "key.keyboard.v". */
        public class_2561 method_27445() {
            String name = String.valueOf(code);
            for (Field field : GLFW.class.getFields()) {
                try {
                    if (field.getName().startsWith("GLFW_KEY_") && !field.getName().equals("GLFW_KEY_LAST") && field.getInt(null) == code) {
                        name = field.getName().substring("GLFW_KEY_".length()).toLowerCase().replace('_', '.');
                        break;
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            return class_2561.method_43470("key.keyboard." + name);
        }
    }
}
