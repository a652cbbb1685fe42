// Stand-in for Minecraft's ButtonWidget (intermediary class_4185): a click runs its press action.
package net.minecraft;

public class class_4185 extends class_339 {
    public interface PressAction {
        void onPress(class_4185 button);
    }

    private final PressAction action;

    private class_4185(int x, int y, int width, int height, class_2561 message, PressAction action) {
        super(x, y, width, height, message);
        this.action = action;
    }

    public static Builder method_46430(class_2561 message, PressAction action) {
        return new Builder(message, action);
    }

    @Override
    protected void onClick() {
        action.onPress(this);
    }

    @Override
    protected void draw(class_332 context, boolean hovered) {
        // Flat colours stand in for the game's button textures: darker when inactive, bluish when
        // hovered.
        context.method_25294(x, y, x + width, y + height, !field_22763 ? 0xFF333333 : hovered ? 0xFF7777AA : 0xFF555555);
        context.method_73198(x, y, width, height, 0xFF000000);
        // The message is centred but not scrolled or clipped to the button's width, as it is in
        // the game.
        context.method_27534(class_310.method_1551().textRenderer, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }

    public static class Builder {
        private final class_2561 message;
        private final PressAction action;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        private Builder(class_2561 message, PressAction action) {
            this.message = message;
            this.action = action;
        }

        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, action);
        }
    }
}
