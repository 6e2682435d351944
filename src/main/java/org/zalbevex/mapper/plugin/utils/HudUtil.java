/*
 * Keeps client-side HUD state in two maps: raw resource bytes keyed by location, and the LayerDraw
 * objects built for added locations, in the order they were first added. update swaps the whole
 * byte set and rebuilds every loaded layer. add builds one layer only when its bytes are present,
 * and clear drops one layer or all of them. Incoming NBT and score refreshes flow down to the
 * ComponentPart contexts inside the loaded layers.
 */
package org.zalbevex.mapper.plugin.utils;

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
import org.zalbevex.mapper.plugin.hud.Part.ComponentPart;

public class HudUtil {
    private static final HashMap<ResourceLocation, byte[]> resources = new HashMap<>();
    /**
     * Insertion order is kept, and rebuilding or re-adding a location replaces its value without
     * moving its position.
     */
    private static final LinkedHashMap<ResourceLocation, LayerDraw> layerDraws = new LinkedHashMap<>();

    /**
     * All bytes are replaced first, then every currently loaded layer is rebuilt. Locations that
     * were never added stay unloaded.
     */
    public static void update(HashMap<ResourceLocation, byte[]> bytes) {
        resources.clear();
        resources.putAll(bytes);
        reload();
    }

    /**
     * Only layer objects are dropped. The bytes stay, so add can build those layers again later.
     */
    public static void clear(ResourceLocation resourceLocation, boolean all){
        if(all){
            layerDraws.clear();
        }else {
            layerDraws.remove(resourceLocation);
        }
    }

    public static void add(ResourceLocation resourceLocation){
        if(resources.containsKey(resourceLocation)){
            load(resourceLocation);
        }
    }

    /**
     * Unlike add, it rebuilds each loaded location without checking resources. load only replaces
     * values of keys that already exist, and LinkedHashMap in insertion order does not treat that
     * as a structural change, so looping over the key set while loading is allowed.
     */
    private static void reload(){
        Set<ResourceLocation> resourceLocations = layerDraws.keySet();
        for (ResourceLocation resourceLocation : resourceLocations) {
            load(resourceLocation);
        }
    }

    /**
     * If the constructor throws, put is skipped, so any earlier LayerDraw for the location stays
     * in place. The failure is shown in chat when a local player exists, and it is logged either
     * way.
     */
    private static void load(ResourceLocation resourceLocation){
        try {
            LayerDraw layerDraw = new LayerDraw(resourceLocation);
            layerDraws.put(resourceLocation, layerDraw);
        }catch (RuntimeException e){
            LocalPlayer player = Minecraft.getInstance().player;
            if(player != null){
                player.displayClientMessage(Component.translatable("client.layer_draw.load.failed", resourceLocation).withColor(0xFFDF5050), false);
            }
            MapperPlugin.LOGGER.error("Invalid layer draw: {}", resourceLocation.toString(), e);
        }
    }

    /**
     * Returns an unmodifiable snapshot in insertion order.
     */
    public static List<LayerDraw> getLayerDraws() {
        return layerDraws.values().stream().toList();
    }

    /**
     * Returns null when no bytes are stored for the location.
     */
    public static byte[] getResource(ResourceLocation resourceLocation){
        return resources.get(resourceLocation);
    }

    /**
     * Data for a location with no loaded layer is dropped.
     */
    public static void dataHandler(ResourceLocation resourceLocation, CompoundTag nbt){
        if (layerDraws.containsKey(resourceLocation)){
            LayerDraw layerDraw = layerDraws.get(resourceLocation);
            updateTextPart(Collections.singletonList(layerDraw), nbt);
        }
    }

    /**
     * Refreshes the text of every loaded layer, passing an empty tag.
     */
    public static void updateTextScore() {
        updateTextPart(getLayerDraws(), new CompoundTag());
    }

    /**
     * Only ComponentPart contexts receive the update; other part contexts are skipped.
     */
    private static void updateTextPart(List<LayerDraw> layerDraws, CompoundTag nbt){
        layerDraws.stream()
                //get all components
                .flatMap(layerDraw -> layerDraw.getComponents().stream())
                //get all part contexts
                .flatMap(component -> component.partContexts().stream())
                //filter component part
                .filter(context -> context instanceof ComponentPart)
                .map(context -> (ComponentPart) context)
                //update text
                .forEach(componentPart -> componentPart.updateText(nbt));
    }
}
