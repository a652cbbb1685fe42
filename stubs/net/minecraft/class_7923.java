// Stand-in for Minecraft's Registries (intermediary class_7923): the block and item registries, holding a plain list of vanilla ids.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Fills a block registry and an item registry from a fixed list of ids in a static initializer,
 * where each block gets its own item except those in NO_ITEM, which share the one item registered
 * as air. Unlike the game, whose registries hold every block and item, these registries hold only
 * the ids listed here.
 */
public class class_7923 {
    public static final Registry<class_1792> field_41178 = new Registry<>();
    public static final Registry<class_2248> field_41175 = new Registry<>();

    /** Blocks with no item of their own. */
    private static final Set<String> NO_ITEM = Set.of("air", "water", "lava", "fire");

    private static final String BLOCK_IDS = """
            air stone granite polished_granite diorite polished_diorite andesite polished_andesite grass_block dirt
            coarse_dirt podzol cobblestone mossy_cobblestone bedrock sand red_sand gravel clay mud packed_mud mud_bricks
            oak_planks spruce_planks birch_planks jungle_planks acacia_planks dark_oak_planks mangrove_planks
            cherry_planks crimson_planks warped_planks bamboo_planks oak_log spruce_log birch_log jungle_log acacia_log
            dark_oak_log mangrove_log cherry_log stripped_oak_log stripped_spruce_log stripped_birch_log oak_wood
            spruce_wood oak_leaves oak_sapling glass tinted_glass glass_pane sandstone chiseled_sandstone cut_sandstone
            smooth_sandstone red_sandstone cut_red_sandstone smooth_red_sandstone bricks bookshelf obsidian
            crafting_table furnace ice packed_ice blue_ice snow_block pumpkin melon netherrack soul_sand soul_soil
            glowstone stone_bricks mossy_stone_bricks cracked_stone_bricks chiseled_stone_bricks nether_bricks
            red_nether_bricks quartz_block smooth_quartz quartz_bricks prismarine prismarine_bricks dark_prismarine
            sea_lantern hay_block coal_block iron_block gold_block diamond_block emerald_block lapis_block copper_block
            cut_copper smooth_stone purpur_block end_stone end_stone_bricks magma_block bone_block deepslate
            cobbled_deepslate polished_deepslate deepslate_bricks deepslate_tiles tuff calcite amethyst_block
            blackstone polished_blackstone polished_blackstone_bricks basalt polished_basalt dripstone_block moss_block
            honeycomb_block terracotta white_terracotta orange_terracotta yellow_terracotta red_terracotta
            brown_terracotta white_wool orange_wool magenta_wool light_blue_wool yellow_wool lime_wool pink_wool
            gray_wool light_gray_wool cyan_wool purple_wool blue_wool brown_wool green_wool red_wool black_wool
            white_concrete orange_concrete magenta_concrete light_blue_concrete yellow_concrete lime_concrete
            pink_concrete gray_concrete light_gray_concrete cyan_concrete purple_concrete blue_concrete brown_concrete
            green_concrete red_concrete black_concrete oak_fence cobblestone_wall oak_stairs stone_brick_stairs
            stone_slab oak_slab torch lantern oak_door oak_trapdoor stone_button stone_pressure_plate oak_sign red_bed
            chest anvil rail flower_pot water lava fire
            """;

    static {
        class_1792 noItem = new class_1792();
        field_41178.add(class_2960.method_60654("air"), noItem);
        for (String path : BLOCK_IDS.trim().split("\\s+")) {
            class_2960 id = class_2960.method_60654(path);
            class_2248 block = new class_2248();
            block.item = noItem;
            if (!NO_ITEM.contains(path)) {
                block.item = new class_1792();
                field_41178.add(id, block.item);
            }
            field_41175.add(id, block);
        }
    }

    /** A registry: ids to values and back, iterated in the order of registration. */
    public static class Registry<T> implements Iterable<T> {
        private final Map<class_2960, class_6880.class_6883<T>> entries = new LinkedHashMap<>();
        private final Map<T, class_2960> ids = new LinkedHashMap<>();

        void add(class_2960 id, T value) {
            entries.put(id, new class_6880.class_6883<>(value));
            ids.put(value, id);
        }

        public Optional<class_6880.class_6883<T>> method_10223(class_2960 id) {
            return Optional.ofNullable(entries.get(id));
        }

        public class_2960 method_10221(T value) {
            return ids.get(value);
        }

        @Override
        public Iterator<T> iterator() {
            return ids.keySet().iterator();
        }
    }
}
