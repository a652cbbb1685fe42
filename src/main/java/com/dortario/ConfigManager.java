/*
 * Keeps the mod's client settings in dortario.json in the Fabric config directory, holding the
 * four keybinds itself and reading and writing the preview fields that live as statics on
 * ConfigMenuScreen. load fills those fields from the file, and save rebuilds the whole file from
 * their current values. The two methods must use the same key names, and loadKeybind and
 * saveKeybind handle the nested keybind objects. If there is no file, load calls save, so the
 * current in-memory values become the file.
 */
package com.dortario;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2338;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class ConfigManager {
    /**
     * Pretty printing only changes the layout of the written file, which makes it easier to edit
     * by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class initialises, and shared by load and save.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("dortario.json");
    
    // Keybind configurations
    public static ModKeybind openMenuKeybind = new ModKeybind("Open Menu", GLFW.GLFW_KEY_V, true, false, false);
    /**
     * Like openMenuKeybind, every default requires Ctrl and neither Shift nor Alt, giving Ctrl+V,
     * Ctrl+P, Ctrl+U and Ctrl+O. load changes these objects in place rather than replacing them,
     * so any code already holding one sees the loaded values.
     */
    public static ModKeybind generateKeybind = new ModKeybind("Generate", GLFW.GLFW_KEY_P, true, false, false);
    public static ModKeybind undoKeybind = new ModKeybind("Undo", GLFW.GLFW_KEY_U, true, false, false);
    public static ModKeybind lockPreviewKeybind = new ModKeybind("Lock Preview", GLFW.GLFW_KEY_O, true, false, false);

    /**
     * A key that is missing from the file leaves its field at its current value, so an older or
     * partial file still loads.
     */
    public static void load() {
        if (!Files.exists(CONFIG_PATH)) {
            save(); // Save defaults if it doesn't exist
            return;
        }

        // Any exception is caught below, including a malformed file, a value of the wrong type for
        // getAsInt or getAsBoolean, or a keybind entry that is not an object. Fields assigned
        // before the failure keep their new values, and the rest keep their old ones.
        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            JsonObject json = GSON.fromJson(reader, JsonObject.class);
            // Gson returns null for an empty file, in which case every field is left unchanged.
            if (json == null) return;

            if (json.has("previewEnabled")) ConfigMenuScreen.previewEnabled = json.get("previewEnabled").getAsBoolean();
            if (json.has("previewLocked")) ConfigMenuScreen.previewLocked = json.get("previewLocked").getAsBoolean();
            // The position is rebuilt only when all three coordinates are present; if only some
            // are present, lockedPosition keeps its previous value.
            if (json.has("lockedPositionX") && json.has("lockedPositionY") && json.has("lockedPositionZ")) {
                ConfigMenuScreen.lockedPosition = new class_2338(
                        json.get("lockedPositionX").getAsInt(),
                        json.get("lockedPositionY").getAsInt(),
                        json.get("lockedPositionZ").getAsInt()
                );
            }
            if (json.has("previewLayersRange")) ConfigMenuScreen.previewLayersRange = json.get("previewLayersRange").getAsBoolean();
            if (json.has("previewLayersMin")) ConfigMenuScreen.previewLayersMin = json.get("previewLayersMin").getAsInt();
            if (json.has("previewLayersMax")) ConfigMenuScreen.previewLayersMax = json.get("previewLayersMax").getAsInt();

            if (json.has("previewHeightRange")) ConfigMenuScreen.previewHeightRange = json.get("previewHeightRange").getAsBoolean();
            if (json.has("previewHeightMin")) ConfigMenuScreen.previewHeightMin = json.get("previewHeightMin").getAsInt();
            if (json.has("previewHeightMax")) ConfigMenuScreen.previewHeightMax = json.get("previewHeightMax").getAsInt();

            if (json.has("previewLengthRange")) ConfigMenuScreen.previewLengthRange = json.get("previewLengthRange").getAsBoolean();
            if (json.has("previewLengthMin")) ConfigMenuScreen.previewLengthMin = json.get("previewLengthMin").getAsInt();
            if (json.has("previewLengthMax")) ConfigMenuScreen.previewLengthMax = json.get("previewLengthMax").getAsInt();

            if (json.has("previewWidthRange")) ConfigMenuScreen.previewWidthRange = json.get("previewWidthRange").getAsBoolean();
            if (json.has("previewWidthMin")) ConfigMenuScreen.previewWidthMin = json.get("previewWidthMin").getAsInt();
            if (json.has("previewWidthMax")) ConfigMenuScreen.previewWidthMax = json.get("previewWidthMax").getAsInt();

            if (json.has("previewXOffset")) ConfigMenuScreen.previewXOffset = json.get("previewXOffset").getAsInt();
            if (json.has("previewZOffset")) ConfigMenuScreen.previewZOffset = json.get("previewZOffset").getAsInt();

            // loadKeybind writes into the existing objects, and the property names here must match
            // the ones used in save.
            loadKeybind(json, "openMenuKeybind", openMenuKeybind);
            loadKeybind(json, "generateKeybind", generateKeybind);
            loadKeybind(json, "undoKeybind", undoKeybind);
            loadKeybind(json, "lockPreviewKeybind", lockPreviewKeybind);

        } catch (Exception e) {
            System.err.println("Failed to load dortario config");
            e.printStackTrace();
        }
    }

    /**
     * Each of the four properties is optional on its own. getAsJsonObject throws if the entry is
     * not a JSON object, and load's catch handles that.
     */
    private static void loadKeybind(JsonObject parent, String key, ModKeybind target) {
        if (parent.has(key)) {
            JsonObject obj = parent.getAsJsonObject(key);
            if (obj.has("keyCode")) target.keyCode = obj.get("keyCode").getAsInt();
            if (obj.has("requiresCtrl")) target.requiresCtrl = obj.get("requiresCtrl").getAsBoolean();
            if (obj.has("requiresShift")) target.requiresShift = obj.get("requiresShift").getAsBoolean();
            if (obj.has("requiresAlt")) target.requiresAlt = obj.get("requiresAlt").getAsBoolean();
        }
    }

    /**
     * The object is rebuilt from scratch on every call and the file is overwritten, so any keys
     * save does not write are dropped from the file.
     */
    public static void save() {
        try {
            JsonObject json = new JsonObject();
            
            json.addProperty("previewEnabled", ConfigMenuScreen.previewEnabled);
            json.addProperty("previewLocked", ConfigMenuScreen.previewLocked);
            // A null position writes no coordinates, so on the next load the three-key check fails
            // and lockedPosition is left as it was.
            if (ConfigMenuScreen.lockedPosition != null) {
                json.addProperty("lockedPositionX", ConfigMenuScreen.lockedPosition.method_10263());
                json.addProperty("lockedPositionY", ConfigMenuScreen.lockedPosition.method_10264());
                json.addProperty("lockedPositionZ", ConfigMenuScreen.lockedPosition.method_10260());
            }
            json.addProperty("previewLayersRange", ConfigMenuScreen.previewLayersRange);
            json.addProperty("previewLayersMin", ConfigMenuScreen.previewLayersMin);
            json.addProperty("previewLayersMax", ConfigMenuScreen.previewLayersMax);

            json.addProperty("previewHeightRange", ConfigMenuScreen.previewHeightRange);
            json.addProperty("previewHeightMin", ConfigMenuScreen.previewHeightMin);
            json.addProperty("previewHeightMax", ConfigMenuScreen.previewHeightMax);

            json.addProperty("previewLengthRange", ConfigMenuScreen.previewLengthRange);
            json.addProperty("previewLengthMin", ConfigMenuScreen.previewLengthMin);
            json.addProperty("previewLengthMax", ConfigMenuScreen.previewLengthMax);

            json.addProperty("previewWidthRange", ConfigMenuScreen.previewWidthRange);
            json.addProperty("previewWidthMin", ConfigMenuScreen.previewWidthMin);
            json.addProperty("previewWidthMax", ConfigMenuScreen.previewWidthMax);

            json.addProperty("previewXOffset", ConfigMenuScreen.previewXOffset);
            json.addProperty("previewZOffset", ConfigMenuScreen.previewZOffset);

            json.add("openMenuKeybind", saveKeybind(openMenuKeybind));
            json.add("generateKeybind", saveKeybind(generateKeybind));
            json.add("undoKeybind", saveKeybind(undoKeybind));
            json.add("lockPreviewKeybind", saveKeybind(lockPreviewKeybind));

            // Makes sure the config directory exists before the writer opens the file, and does
            // nothing if it is already there.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(json, writer);
            }
        } catch (Exception e) {
            // Failures are only printed, and the caller is not told that the file was not written.
            System.err.println("Failed to save dortario config");
            e.printStackTrace();
        }
    }

    /**
     * The keybind name is not stored, because it always comes from the constructor call in this
     * class.
     */
    private static JsonObject saveKeybind(ModKeybind target) {
        JsonObject obj = new JsonObject();
        obj.addProperty("keyCode", target.keyCode);
        obj.addProperty("requiresCtrl", target.requiresCtrl);
        obj.addProperty("requiresShift", target.requiresShift);
        obj.addProperty("requiresAlt", target.requiresAlt);
        return obj;
    }
}
