/*
 * Keeps HUD layers on the client: resources holds raw bytes keyed by location and is replaced
 * wholesale by update, while layerDraws holds LayerDraw instances in the order they were first
 * added. add builds a layer only for a location present in resources, and update rebuilds every
 * layer already loaded. A failed build is reported in chat and in the log and leaves any earlier
 * instance in place. dataHandler sends NBT to one layer's text variables; updateTextScore sends an
 * empty tag to all of them.
 */
package org.zalbevex.mapper.plugin.utils.command;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.zalbevex.mapper.plugin.MapperPlugin;
import org.zalbevex.mapper.plugin.hud.LayerDraw;
import org.zalbevex.mapper.plugin.hud.Part.TextVariable;

public class HudUtil {
    private static final HashMap<ResourceLocation, byte[]> resources = new HashMap<>();
    private static final LinkedHashMap<ResourceLocation, LayerDraw> layerDraws = new LinkedHashMap<>();

    public static void update(HashMap<ResourceLocation, byte[]> bytes) {
        resources.clear();
        resources.putAll(bytes);
        reload();
    }

    public static void clear(ResourceLocation resourceLocation, boolean all) {
        // With all set, the location argument is ignored.
        if(all) layerDraws.clear();
        else layerDraws.remove(resourceLocation);
    }

    public static void add(ResourceLocation resourceLocation) {
        // Unknown locations are ignored; re-adding a loaded one rebuilds it but keeps its original
        // position in the order.
        if (resources.containsKey(resourceLocation)) {
            load(resourceLocation);
        }
    }

    private static void reload() {
        Set<ResourceLocation> resourceLocations = layerDraws.keySet();
        // load only re-puts existing keys, which LinkedHashMap does not count as a structural
        // change, so iterating the key set here does not throw ConcurrentModificationException.
        for (ResourceLocation resourceLocation : resourceLocations) {
            load(resourceLocation);
        }
    }

    private static void load(ResourceLocation resourceLocation) {
        try {
            LayerDraw layerDraw = new LayerDraw(resourceLocation);
            layerDraws.put(resourceLocation, layerDraw);
        } catch (RuntimeException e) {
            LocalPlayer player = Minecraft.getInstance().player;
            if (player != null) {
                player.displayClientMessage(Component.translatable("client.layer_draw.load.failed", resourceLocation).withColor(0xFFDF5050), false);
            }
            MapperPlugin.LOGGER.error("Invalid layer draw: {}", resourceLocation.toString(), e);
        }
    }

    public static List<LayerDraw> getLayerDraws() {
        // An unmodifiable snapshot, in insertion order.
        return layerDraws.values().stream().toList();
    }

    public static byte[] getResource(ResourceLocation resourceLocation) {
        return resources.get(resourceLocation);
    }

    public static void dataHandler(ResourceLocation resourceLocation, CompoundTag nbt) {
        if(layerDraws.containsKey(resourceLocation)) {
            LayerDraw layerDraw = layerDraws.get(resourceLocation);
            updateTextPart(Collections.singletonList(layerDraw), nbt);
        }
    }

    public static void updateTextScore(){
        updateTextPart(getLayerDraws(), new CompoundTag());
    }

    private static void updateTextPart(List<LayerDraw> layerDraws, CompoundTag nbt){
        layerDraws.stream()
                .flatMap(layerDraw -> layerDraw.getComponents().stream())
                .flatMap(component -> component.partContexts().stream())
                .filter(context -> context instanceof TextVariable)
                .map(context -> (TextVariable) context)
                .forEach(textVariable -> {
                    textVariable.updateText(nbt);
                });
    }
}
