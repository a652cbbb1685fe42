// Stand-in for Minecraft's Box (intermediary class_238): two corners.
package net.minecraft;

public record class_238(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
}
