/*
 * Turns a colour array sent by the client into a filled map item in the sender's inventory. The
 * handler passes the bytes and the generator mode to getMapFromImage. That method checks the
 * length and stores new map data under a free map id in the player's level. It then tags a filled
 * map stack with that id and a two-line lore naming the mode, and gives the stack to the player.
 */
package org.zalbevex.mapper.plugin.network.server;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.zalbevex.mapper.plugin.MapperPlugin;
import org.zalbevex.mapper.plugin.command.argument.enums.MapGeneratorArgumentType;
import org.zalbevex.mapper.plugin.payload.c2s.MapGeneratorPayload;

@EventBusSubscriber(modid = "mapperplugin", bus = EventBusSubscriber.Bus.MOD)
public class ServerMapGenerator {

    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("mapperplugin");
        registrar.playBidirectional(
                MapGeneratorPayload.TYPE,
                MapGeneratorPayload.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, handler) -> {
                        },
                        (payload, handler) -> {
                            byte[] colors = payload.colors();
                            int mode = payload.mapGeneratorType();
                            getMapFromImage(handler, colors, mode);
                        }
                )
        );
    }


    /**
     * Builds and hands out the map item. The colours become the map's pixels unchanged, and the
     * mode chooses the scale and the lore text.
     */
    private static void getMapFromImage(IPayloadContext handler, byte[] colors, int mode) {
        // A map holds 128 x 128 colour bytes; any other length is no map the client painted.
        if (colors.length != 128 * 128) return;
        ServerPlayer player = (ServerPlayer) handler.player();
        ServerLevel serverLevel = player.serverLevel();
        ItemStack mapItem = new ItemStack(Items.FILLED_MAP);
        // Each call takes a fresh id, so every accepted packet creates a new, separate map.
        MapId freeMapId = serverLevel.getFreeMapId();
        // Mode 0 gives scale 4, and every other mode gives scale 0.
        byte scale = (byte) (mode == 0 ? 4 : 0);
        // The data is created locked, so it is not redrawn from the terrain. Its dimension key is
        // the mod's own "image" key.
        MapItemSavedData mapItemSavedData = MapItemSavedData.createForClient(scale, true, ResourceKey.create(Registries.DIMENSION, MapperPlugin.ResourceLocationMod("image")));
        // The received array is assigned directly as the map's pixel buffer.
        mapItemSavedData.colors = colors;

        // The data is stored under the id before the item points at it, so the id on the item
        // refers to saved data.
        serverLevel.setMapData(freeMapId, mapItemSavedData);
        mapItem.set(DataComponents.MAP_ID, freeMapId);

        String modeString = MapGeneratorArgumentType.Enum.fromIndex(mode).getSerializedName();
        // Lore lines are italic by default, so italics are turned off before the colour is
        // applied.
        Style normalStyle = Style.EMPTY.withItalic(false);
        mapItem.set(DataComponents.LORE,
                new ItemLore(List.of(
                        Component.translatable("commands.mapgenerator.item.lore1", "MapperPlugin").setStyle(normalStyle).withStyle(ChatFormatting.YELLOW),
                        Component.translatable("commands.mapgenerator.item.lore2", modeString).setStyle(normalStyle).withStyle(ChatFormatting.LIGHT_PURPLE)
                ))
        );
        player.addItem(mapItem);
    }
}
