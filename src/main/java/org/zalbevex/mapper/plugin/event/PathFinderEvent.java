/*
 * Drives a timeout flag shared through PathFinderUtil. Server start and spawn changes set lastTime
 * to 0. Each client tick with a loaded level then starts the timer when it is 0, restarts it when
 * the dimension's effects id changes, and sets outTime once more than 3000 ms have passed. The
 * timer begins on the tick after any reset.
 */
package org.zalbevex.mapper.plugin.event;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.event.entity.player.PlayerSetSpawnEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.zalbevex.mapper.plugin.utils.command.PathFinderUtil;

@EventBusSubscriber(modid = "mapperplugin")
public class PathFinderEvent {
    @SubscribeEvent
    public static void onServerStartedEvent(ServerStartedEvent serverStartedEvent) {
        PathFinderUtil.lastTime = 0;
    }

    @SubscribeEvent
    public static void onPlayerSetSpawnEvent(PlayerSetSpawnEvent playerSetSpawnEvent) {
        PathFinderUtil.lastTime = 0;
    }

    @SubscribeEvent
    public static void onClientTickEvent(ClientTickEvent.Pre clientTickEvent) {
        if (Minecraft.getInstance().level != null) {
            ResourceLocation id = Minecraft.getInstance().level.dimensionType().effectsLocation();//获取当前的维度id

            if (PathFinderUtil.lastTime == 0) {//第一个数字开始
                PathFinderUtil.lastTime = System.currentTimeMillis();
                PathFinderUtil.outTime = false;
                return;
            }

            // A dimension change records the new id and zeroes the timer, so counting begins on
            // the following tick.
            if (PathFinderUtil.tempEffects != id) {//检测维度不同
                PathFinderUtil.tempEffects = id;
                PathFinderUtil.lastTime = 0;
                PathFinderUtil.outTime = false;
                return;
            }

            // outTime stays true until one of the reset paths above sets it back to false.
            if (System.currentTimeMillis() - PathFinderUtil.lastTime > 3000) {//无反应超出时限
                PathFinderUtil.outTime = true;
            }
        }
    }
}
