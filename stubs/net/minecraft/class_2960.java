// Stand-in for Minecraft's Identifier (intermediary class_2960): a namespace and a path, written "namespace:path".
package net.minecraft;

public record class_2960(String namespace, String method_12832) {
    /** As the game's identifiers, only lowercase letters, digits and _ . - (and / in the path) are allowed; else it throws. */
    public class_2960 {
        if (!namespace.matches("[a-z0-9_.-]*") || !method_12832.matches("[a-z0-9_./-]*")) {
            throw new IllegalArgumentException("Invalid identifier: " + namespace + ":" + method_12832);
        }
    }

    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** "ns:path"; a bare path takes the "minecraft" namespace. */
    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
    }

    /** As method_60654, but null where the id is not valid. */
    public static class_2960 method_12829(String id) {
        try {
            return method_60654(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return namespace + ":" + method_12832;
    }
}
