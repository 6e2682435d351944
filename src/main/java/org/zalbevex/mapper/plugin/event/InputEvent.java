/*
 * On the client only, cancels mouse-wheel scrolling while the hotbar-keys input permission is off
 * or the hotbar is locked, so the selected slot cannot be changed by scrolling.
 */
package org.zalbevex.mapper.plugin.event;

import java.util.EnumMap;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

import org.zalbevex.mapper.plugin.command.argument.enums.InputPermissionArgumentType;
import org.zalbevex.mapper.plugin.manager.InputManager;
import org.zalbevex.mapper.plugin.utils.command.HotBarUtil;

@EventBusSubscriber(modid = "mapperplugin", value = Dist.CLIENT)
public class InputEvent {
    /**
     * Captures the map reference from InputManager once, at class load; every later lookup reads
     * that same map.
     */
    private static final EnumMap<InputPermissionArgumentType.Enum, Boolean> permissions = InputManager.Permissions.getPermissions();

    @SubscribeEvent
    public static void scrollEvent(net.neoforged.neoforge.client.event.InputEvent.MouseScrollingEvent event) {
        // The Boolean is unboxed in the test below, so the map must hold an entry for HOTBAR_KEYS.
        Boolean hotBar = permissions.get(InputPermissionArgumentType.Enum.HOTBAR_KEYS);
        if (!hotBar || HotBarUtil.isLocked()) {
            event.setCanceled(true);
        }
    }
}
