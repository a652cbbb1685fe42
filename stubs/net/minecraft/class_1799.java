// Stand-in for Minecraft's ItemStack (intermediary class_1799): an item and its display name.
package net.minecraft;

public class class_1799 {
    private final class_1792 item;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    public class_1792 method_7909() {
        return item;
    }

    /** The id's path in words: "stone_bricks" is "Stone Bricks". */
    public class_2561 method_7964() {
        StringBuilder name = new StringBuilder();
        for (String word : class_7923.field_41178.method_10221(item).method_12832().split("_")) {
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return class_2561.method_43470(name.toString());
    }
}
