// Stand-in for Minecraft's ClickableWidget (intermediary class_339): a box with a message that takes clicks while visible and active.
package net.minecraft;

public abstract class class_339 implements class_364, class_4068 {
    public boolean field_22764 = true;
    public boolean field_22763 = true;
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public int method_46427() {
        return y;
    }

    public void method_25358(int width) {
        this.width = width;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    protected boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Any mouse button is taken here, where the game's widget by default takes only the left
        // button and plays its click sound.
        if (!field_22764 || !field_22763 || !isMouseOver(click.comp_4798(), click.comp_4799())) return false;
        onClick();
        return true;
    }

    protected abstract void onClick();

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (field_22764) draw(context, isMouseOver(mouseX, mouseY));
    }

    protected abstract void draw(class_332 context, boolean hovered);
}
