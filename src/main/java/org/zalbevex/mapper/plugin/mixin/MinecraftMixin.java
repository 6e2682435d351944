/*
 * Hooks three client entry points. Before keybinds are handled each tick, it updates input
 * permissions and cooldowns and drives aim assist while attack or use is held. On the first title
 * screen it runs one-time setup. Each time an overlay is cleared it refreshes the shader ids
 * offered as command suggestions.
 */
package org.zalbevex.mapper.plugin.mixin;

import java.util.EnumMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.zalbevex.mapper.plugin.CefHandler;
import org.zalbevex.mapper.plugin.MapperPlugin;
import org.zalbevex.mapper.plugin.command.argument.enums.InputPermissionArgumentType;
import org.zalbevex.mapper.plugin.command.suggestion.ExtendedSuggestionProvider;
import org.zalbevex.mapper.plugin.manager.InputManager;
import org.zalbevex.mapper.plugin.utils.command.AimAssistUtil;
import org.zalbevex.mapper.plugin.utils.command.ShaderUtil;

@Mixin(Minecraft.class)
public abstract class MinecraftMixin {

    @Shadow
    static Minecraft instance;
    @Unique
    private final EnumMap<InputPermissionArgumentType.Enum, Boolean> mapperPlugin$permissions = InputManager.Permissions.getPermissions();

    @Inject(method = "handleKeybinds", at = @At("HEAD"))
    private void handleInputEvents(CallbackInfo ci) {
        // Runs at the head of handleKeybinds, before vanilla handles any keybind in this call.
        InputManager.Permissions.handleInputEvents();
        InputManager.Cooldowns.handleCooldownEvents();
        if (AimAssistUtil.aimAssistState) {
            // Holding attack or use locks aim onto the nearest entity in sight, if there is one.
            // Releasing both unlocks it.
            if (instance.options.keyAttack.isDown() || instance.options.keyUse.isDown()) {
                Entity entity = AimAssistUtil.getNearestEntityInSight();
                if (entity != null) {
                    AimAssistUtil.aimAssistManager(instance.player, entity);
                    // Recomputes what the player is looking at, with partial tick 1.0, so the hit
                    // target matches the new aim.
                    instance.gameRenderer.pick(1.0F);
                }
            }
            else {
                AimAssistUtil.unlockAimAssistManager();
            }
        }
    }

    @Inject(method = "setScreen", at = @At("HEAD"))
    private void onSetScreen(Screen screen, CallbackInfo ci) {
        // The isGameLoaded flag makes this setup run once, when the title screen is shown for the
        // first time.
        if (screen instanceof TitleScreen && !MapperPlugin.isGameLoaded) {
            InputManager.Permissions.init(instance.options);
            InputManager.Cooldowns.init(instance.options);
            // The CEF handler is set up only when the mcef mod is present.
            if (MapperPlugin.isModLoaded("mcef")) {
                CefHandler.init(instance);
            }
            MapperPlugin.isGameLoaded = true;
        }
    }

    @Inject(method = "setOverlay", at = @At("RETURN"))
    private void onSetOverlay(Overlay overlay, CallbackInfo ci) {
        // A null overlay means the overlay was just removed, so the shader id list is read again
        // at that point.
        if (overlay == null) {
            ExtendedSuggestionProvider.updateShaderIds(ShaderUtil.getShaderIds());
        }
    }
}
