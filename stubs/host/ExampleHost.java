// The example host: stands in for the game that loads the mod. It runs the mod's entrypoints, then reads commands, one a line.
package host;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1041;
import net.minecraft.class_11909;
import net.minecraft.class_12249;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_4588;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.lwjgl.glfw.GLFW;

public class ExampleHost {
    /** The game's 854x480 window at GUI scale 2. */
    private static final int WIDTH = 427;
    private static final int HEIGHT = 240;
    private static final int SCALE = 2;

    private final PrintStream out;
    private final class_3218 world = new class_3218();
    private final class_3222 serverPlayer;
    private final class_310 client;
    private int mouseX = -1;
    private int mouseY = -1;

    /** Sets the game folder, puts a connected player in an empty world at 0 64 0, and runs the entrypoints, main then client. */
    public ExampleHost(Path gameDir, PrintStream out) throws Exception {
        this.out = out;
        FabricLoader.getInstance().setGameDir(gameDir);
        class_2338 start = new class_2338(0, 64, 0);
        serverPlayer = new class_3222(world, start);
        client = new class_310(new class_1041(WIDTH, HEIGHT), new class_634(new MinecraftServer(), serverPlayer));
        client.field_1724 = new class_746(start);
        client.field_1687 = new class_638();

        JsonObject entrypoints;
        try (var reader = new InputStreamReader(ExampleHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
    }

    public static void main(String[] args) throws Exception {
        ExampleHost host = new ExampleHost(Path.of(args.length > 0 ? args[0] : "run"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!line.isBlank()) host.run(line.strip());
            } catch (Exception e) {
                System.out.println("error in '" + line.strip() + "': " + e);
            }
        }
        System.exit(0);
    }

    /** Runs one command; then, as the game draws every frame, the open screen is drawn. */
    public void run(String line) throws Exception {
        command(line);
        if (client.currentScreen != null) frame(client.currentScreen);
    }

    private void command(String line) throws Exception {
        String[] words = line.split(" ");
        String rest = line.substring(words[0].length()).strip();
        class_437 screen = client.currentScreen;
        switch (words[0]) {
            case "key" -> key(words[1]);
            case "tick" -> {
                // Ticks run only when a command asks for them, unlike the game, which ticks on its
                // own about twenty times a second.
                for (int i = times(words); i > 0; i--) client.tick();
            }
            case "move" -> {
                class_2338 pos = new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                client.field_1724.pos = pos;
                serverPlayer.pos = pos;
            }
            case "screen" -> out.println(screen == null ? "none" : screen.title().getString());
            case "preview" -> preview();
            case "blocks" -> blocks();
            default -> {
                if (screen == null) {
                    out.println("no screen is open");
                    return;
                }
                if (words[0].equals("click") || words[0].equals("scroll") || words[0].equals("shot") && words.length > 3) {
                    int at = words[0].equals("shot") ? 2 : 1;
                    mouseX = Integer.parseInt(words[at]);
                    mouseY = Integer.parseInt(words[at + 1]);
                }
                switch (words[0]) {
                    // Only the press is sent, unlike the game, which also delivers the mouse
                    // release to the screen.
                    case "click" -> screen.method_25402(new class_11909(mouseX, mouseY, 0), false);
                    case "scroll" -> screen.method_25401(mouseX, mouseY, 0, Double.parseDouble(words[3]));
                    case "type" -> {
                        if (screen.focused() instanceof class_342 field) field.type(rest);
                    }
                    case "erase" -> {
                        for (int i = times(words); i > 0; i--) {
                            if (screen.focused() instanceof class_342 field) field.erase();
                        }
                    }
                    case "shot" -> {
                        ImageIO.write(frame(screen), "png", new File(words[1]));
                        out.println("saved " + words[1]);
                    }
                    case "close" -> screen.method_25419();
                    default -> out.println("unknown command: " + line);
                }
            }
        }
    }

    private static int times(String[] words) {
        return words.length > 1 ? Integer.parseInt(words[1]) : 1;
    }

    /**
     * "ctrl+shift+v": the open screen gets the key's press, as the game's key event reaches it before the next tick; then the
     * key and its modifiers are held for one client tick, released, and one more tick runs.
     */
    private void key(String combination) throws ReflectiveOperationException {
        List<Integer> keys = new ArrayList<>();
        for (String name : combination.split("\\+")) {
            String glfwName = switch (name) {
                case "ctrl" -> "LEFT_CONTROL";
                case "shift" -> "LEFT_SHIFT";
                case "alt" -> "LEFT_ALT";
                default -> name.toUpperCase();
            };
            keys.add(GLFW.class.getField("GLFW_KEY_" + glfwName).getInt(null));
        }
        client.method_22683().keysDown.addAll(keys);
        // Only the last key of the combination reaches the screen, and without its modifiers,
        // whereas the game sends each key, modifiers included, as its own key event.
        if (client.currentScreen != null) client.currentScreen.keyPressed(keys.get(keys.size() - 1));
        client.tick();
        client.method_22683().keysDown.clear();
        client.tick();
    }

    /** Draws the screen, the mouse where it was last clicked, scrolled or shot. */
    private BufferedImage frame(class_437 screen) {
        BufferedImage image = new BufferedImage(WIDTH * SCALE, HEIGHT * SCALE, BufferedImage.TYPE_INT_RGB);
        class_332 context = new class_332(image, SCALE);
        context.method_25294(0, 0, WIDTH, HEIGHT, 0xFF303040);
        screen.method_25394(context, mouseX, mouseY, 0);
        return image;
    }

    /** Fires the world render event once and prints each outline drawn, in world coordinates. */
    private void preview() {
        class_4588 lines = client.method_22940().method_23000().method_73477(class_12249.method_76015());
        lines.outlines.clear();
        // Only this one event fires, and only on this command, whereas the game fires its world
        // render events every frame.
        WorldRenderEvents.BEFORE_DEBUG_RENDER.listeners().forEach(listener -> listener.beforeDebugRender(new WorldRenderContext()));
        class_243 camera = client.field_1773.method_19418().method_71156();
        for (class_238 box : lines.outlines) {
            out.printf("outline %s %s %s to %s %s %s%n", number(box.minX() + camera.field_1352), number(box.minY() + camera.field_1351),
                    number(box.minZ() + camera.field_1350), number(box.maxX() + camera.field_1352), number(box.maxY() + camera.field_1351),
                    number(box.maxZ() + camera.field_1350));
        }
        out.println(lines.outlines.size() + " outlines");
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** Per y level, where its blocks that are not air lie, then each id and its count. */
    private void blocks() {
        Map<Integer, Map<String, Integer>> levels = new TreeMap<>();
        Map<Integer, int[]> extents = new TreeMap<>();
        int total = 0;
        for (Map.Entry<class_2338, class_2680> entry : world.blocks().entrySet()) {
            String id = class_7923.field_41175.method_10221(entry.getValue().block()).toString();
            if (id.equals("minecraft:air")) continue;
            class_2338 pos = entry.getKey();
            levels.computeIfAbsent(pos.method_10264(), y -> new TreeMap<>()).merge(id, 1, Integer::sum);
            int[] e = extents.computeIfAbsent(pos.method_10264(), y -> new int[] {pos.method_10263(), pos.method_10263(), pos.method_10260(), pos.method_10260()});
            e[0] = Math.min(e[0], pos.method_10263());
            e[1] = Math.max(e[1], pos.method_10263());
            e[2] = Math.min(e[2], pos.method_10260());
            e[3] = Math.max(e[3], pos.method_10260());
            total++;
        }
        levels.forEach((y, counts) -> {
            int[] e = extents.get(y);
            out.println("y " + y + " x " + e[0] + ".." + e[1] + " z " + e[2] + ".." + e[3] + ": " + counts);
        });
        out.println(total + " blocks");
    }
}
