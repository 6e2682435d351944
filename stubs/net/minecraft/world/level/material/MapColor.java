// Stand-in for Minecraft's MapColor: the map palette, by id; each colour is shown in four brightnesses. The
// colours here are plain approximations by name.
package net.minecraft.world.level.material;

public class MapColor {
    private static final MapColor[] BY_ID = new MapColor[64];
    public static final MapColor NONE = new MapColor(0, 0x000000);
    public static final MapColor GRASS = new MapColor(1, 0x80B040);
    public static final MapColor SAND = new MapColor(2, 0xF0E0A0);
    public static final MapColor WOOL = new MapColor(3, 0xC0C0C0);
    public static final MapColor FIRE = new MapColor(4, 0xFF0000);
    public static final MapColor ICE = new MapColor(5, 0xA0A0FF);
    public static final MapColor METAL = new MapColor(6, 0xA0A0A0);
    public static final MapColor PLANT = new MapColor(7, 0x008000);
    public static final MapColor SNOW = new MapColor(8, 0xFFFFFF);
    public static final MapColor CLAY = new MapColor(9, 0xA0A0B0);
    public static final MapColor DIRT = new MapColor(10, 0x906040);
    public static final MapColor STONE = new MapColor(11, 0x707070);
    public static final MapColor WATER = new MapColor(12, 0x4040FF);
    public static final MapColor WOOD = new MapColor(13, 0x907050);
    public static final MapColor QUARTZ = new MapColor(14, 0xFFFFF0);
    public static final MapColor COLOR_ORANGE = new MapColor(15, 0xE08030);
    public static final MapColor COLOR_MAGENTA = new MapColor(16, 0xB050D0);
    public static final MapColor COLOR_LIGHT_BLUE = new MapColor(17, 0x6090D0);
    public static final MapColor COLOR_YELLOW = new MapColor(18, 0xE0E030);
    public static final MapColor COLOR_LIGHT_GREEN = new MapColor(19, 0x80C020);
    public static final MapColor COLOR_PINK = new MapColor(20, 0xF080A0);
    public static final MapColor COLOR_GRAY = new MapColor(21, 0x505050);
    public static final MapColor COLOR_LIGHT_GRAY = new MapColor(22, 0x909090);
    public static final MapColor COLOR_CYAN = new MapColor(23, 0x508090);
    public static final MapColor COLOR_PURPLE = new MapColor(24, 0x8040B0);
    public static final MapColor COLOR_BLUE = new MapColor(25, 0x3050B0);
    public static final MapColor COLOR_BROWN = new MapColor(26, 0x604030);
    public static final MapColor COLOR_GREEN = new MapColor(27, 0x608030);
    public static final MapColor COLOR_RED = new MapColor(28, 0xA03030);
    public static final MapColor COLOR_BLACK = new MapColor(29, 0x202020);
    public static final MapColor GOLD = new MapColor(30, 0xF0D040);
    public static final MapColor DIAMOND = new MapColor(31, 0x60E0E0);
    public static final MapColor LAPIS = new MapColor(32, 0x4070F0);
    public static final MapColor EMERALD = new MapColor(33, 0x00D040);
    public static final MapColor PODZOL = new MapColor(34, 0x805030);
    public static final MapColor NETHER = new MapColor(35, 0x700000);
    public static final MapColor TERRACOTTA_WHITE = new MapColor(36, 0xD0B0A0);
    public static final MapColor TERRACOTTA_ORANGE = new MapColor(37, 0xA05020);
    public static final MapColor TERRACOTTA_MAGENTA = new MapColor(38, 0x905070);
    public static final MapColor TERRACOTTA_LIGHT_BLUE = new MapColor(39, 0x706080);
    public static final MapColor TERRACOTTA_YELLOW = new MapColor(40, 0xB08020);
    public static final MapColor TERRACOTTA_LIGHT_GREEN = new MapColor(41, 0x607030);
    public static final MapColor TERRACOTTA_PINK = new MapColor(42, 0xA04040);
    public static final MapColor TERRACOTTA_GRAY = new MapColor(43, 0x403030);
    public static final MapColor TERRACOTTA_LIGHT_GRAY = new MapColor(44, 0x806060);
    public static final MapColor TERRACOTTA_CYAN = new MapColor(45, 0x505858);
    public static final MapColor TERRACOTTA_PURPLE = new MapColor(46, 0x704050);
    public static final MapColor TERRACOTTA_BLUE = new MapColor(47, 0x403050);
    public static final MapColor TERRACOTTA_BROWN = new MapColor(48, 0x403020);
    public static final MapColor TERRACOTTA_GREEN = new MapColor(49, 0x404020);
    public static final MapColor TERRACOTTA_RED = new MapColor(50, 0x803020);
    public static final MapColor TERRACOTTA_BLACK = new MapColor(51, 0x201010);
    public static final MapColor CRIMSON_NYLIUM = new MapColor(52, 0xC03030);
    public static final MapColor CRIMSON_STEM = new MapColor(53, 0x904060);
    public static final MapColor CRIMSON_HYPHAE = new MapColor(54, 0x501020);
    public static final MapColor WARPED_NYLIUM = new MapColor(55, 0x108080);
    public static final MapColor WARPED_STEM = new MapColor(56, 0x305050);
    public static final MapColor WARPED_HYPHAE = new MapColor(57, 0x502040);
    public static final MapColor WARPED_WART_BLOCK = new MapColor(58, 0x10A080);
    public static final MapColor DEEPSLATE = new MapColor(59, 0x606060);
    public static final MapColor RAW_IRON = new MapColor(60, 0xD0A080);
    public static final MapColor GLOW_LICHEN = new MapColor(61, 0x70A090);
    public final int col;
    public final int id;

    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
        BY_ID[id] = this;
    }

    /**
     * The colour of a map byte (colour id times 4 plus brightness), as ABGR; id 0 is transparent.
     */
    public static int getColorFromPackedId(int packedId) {
        MapColor color = BY_ID[packedId >> 2 & 63];
        if (color == null || color == NONE) return 0;
        int m = Brightness.values()[packedId & 3].modifier;
        return 0xFF000000 | (color.col & 0xFF) * m / 255 << 16 | (color.col >> 8 & 0xFF) * m / 255 << 8 | (color.col >> 16 & 0xFF) * m / 255;
    }

    public enum Brightness {
        LOW(0, 180), NORMAL(1, 220), HIGH(2, 255), LOWEST(3, 135);

        public final int id;
        public final int modifier;

        Brightness(int id, int modifier) {
            this.id = id;
            this.modifier = modifier;
        }
    }
}
