// Stand-in for Minecraft's MapRenderer: keeps a texture per map, filled from the map's colour bytes when first drawn.
package net.minecraft.client.gui;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapRenderer {
    private final Map<Integer, MapInstance> maps = new HashMap<>();

    /**
     * Draws the map (plain: only brings its texture up to date) and returns its instance.
     */
    public MapInstance render(MapId id, MapItemSavedData data) {
        MapInstance instance = maps.computeIfAbsent(id.id(), i -> new MapInstance(data));
        // Map decorations are not drawn, unlike Minecraft.
        instance.draw();
        return instance;
    }

    public static class MapInstance {
        private final DynamicTexture texture = new DynamicTexture(128, 128, true);
        private MapItemSavedData data;
        private boolean requiresUpload = true;

        MapInstance(MapItemSavedData data) {
            this.data = data;
        }

        public DynamicTexture getTexture() {
            return texture;
        }

        void draw() {
            // Uploaded once only; Minecraft uploads again when the map data changes.
            if (requiresUpload) {
                updateTexture();
                requiresUpload = false;
            }
        }

        private void updateTexture() {
            for (int i = 0; i < 128 * 128; i++) {
                texture.getPixels().setPixelRGBA(i % 128, i / 128, MapColor.getColorFromPackedId(data.colors[i]));
            }
            texture.upload();
        }
    }
}
