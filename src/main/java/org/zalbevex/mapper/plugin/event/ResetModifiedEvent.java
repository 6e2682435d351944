/*
 * Hooks the client logout event and calls each plugin subsystem's reset in turn: aim assist,
 * animations, camera, pending browser script strings, hotbar lock, HUD, scoreboard, input
 * permissions, cooldowns and operations, mouse, the local name entry and post-processing shaders.
 */
package org.zalbevex.mapper.plugin.event;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

import org.zalbevex.mapper.plugin.CefHandler;
import org.zalbevex.mapper.plugin.animation.ClientAnimationManager;
import org.zalbevex.mapper.plugin.command.Player;
import org.zalbevex.mapper.plugin.hud.ScoreboardManager;
import org.zalbevex.mapper.plugin.manager.InputManager;
import org.zalbevex.mapper.plugin.utils.command.AimAssistUtil;
import org.zalbevex.mapper.plugin.utils.command.CameraUtil;
import org.zalbevex.mapper.plugin.utils.command.HotBarUtil;
import org.zalbevex.mapper.plugin.utils.command.HudUtil;
import org.zalbevex.mapper.plugin.utils.command.MouseUtil;
import org.zalbevex.mapper.plugin.utils.command.ShaderUtil;

/**
 * Client-side reset, run when the client's own player logs out, that puts every plugin-modified
 * state back to its default.
 */
@EventBusSubscriber(modid = "mapperplugin", value = Dist.CLIENT)
public class ResetModifiedEvent {
    /**
     * Cached once when the class loads; it is the instance CameraUtil.reset receives.
     */
    private static final Minecraft minecraft = Minecraft.getInstance();

    //重置所有被修改的内容
    @SubscribeEvent
    public static void resetModified(ClientPlayerNetworkEvent.LoggingOut event) {
        // Read before the resets so that only this player's entry is taken out of the name map
        // further down.
        UUID uuid = event.getPlayer().getUUID();

        AimAssistUtil.reset();
        ClientAnimationManager.getInstance().clearAnimations();
        CameraUtil.reset(minecraft);
        CefHandler.resetAwaitingJsStrings();
        HotBarUtil.setIsLocked(false);
        HudUtil.clear(null, true);
        ScoreboardManager.getInstance().reset();
        // Input permissions go back to allowed (true), and -1 is passed as the cooldown targets.
        InputManager.Permissions.setPermissions(true);
        InputManager.Cooldowns.setCooldownTargets(-1);
        InputManager.Operate.reset();
        MouseUtil.reset();
        // Only the local player's name is removed; the skin map and other players' names are left
        // as they are.
        Player.nameMap.remove(uuid);
        ShaderUtil.clearPostEffectProcessors();
    }
}
