// Stand-in for Minecraft's ParentElement (intermediary class_4069): an element holding others; a screen is one.
package net.minecraft;

public interface class_4069 extends class_364 {
}
