// Stand-in for Minecraft's TextFieldWidget (intermediary class_342): text that its predicate accepts, typed or set, with a changed listener.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Predicate;

public class class_342 extends class_339 {
    private String text = "";
    private Predicate<String> predicate = text -> true;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1890(Predicate<String> predicate) {
        this.predicate = predicate;
    }

    /**
     * There is no length cap here, whereas the game's field cuts the text to its maximum length,
     * 32 by default, before setting it.
     */
    public void method_1852(String text) {
        if (!predicate.test(text)) return;
        this.text = text;
        if (changedListener != null) changedListener.accept(text);
    }

    public String method_1882() {
        return text;
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    /** Typed characters, each dropped where the predicate refuses the result. */
    public void type(String typed) {
        // Characters are appended at the end, since this field has no cursor or selection, unlike
        // the game's.
        for (char c : typed.toCharArray()) method_1852(text + c);
    }

    public void erase() {
        if (!text.isEmpty()) method_1852(text.substring(0, text.length() - 1));
    }

    @Override
    protected void onClick() {
    }

    @Override
    protected void draw(class_332 context, boolean hovered) {
        context.method_25294(x, y, x + width, y + height, 0xFF000000);
        context.method_73198(x, y, width, height, hovered ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25303(class_310.method_1551().textRenderer, text, x + 4, y + (height - 8) / 2, 0xFFE0E0E0);
    }
}
