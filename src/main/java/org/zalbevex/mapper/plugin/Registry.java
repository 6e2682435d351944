/*
 * Declares the mod's registrations under "mapperplugin". These cover two item data components, two
 * boolean game rules, a multi-jump attribute, and command argument types registered by reflection.
 * The deferred registers hand out holders that resolve once their registration has run. The game
 * rules are registered as soon as the class initializes.
 */
package org.zalbevex.mapper.plugin;

import com.mojang.brigadier.arguments.ArgumentType;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.function.Supplier;

import net.minecraft.commands.synchronization.ArgumentTypeInfo;
import net.minecraft.commands.synchronization.ArgumentTypeInfos;
import net.minecraft.commands.synchronization.SingletonArgumentInfo;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.level.GameRules;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.zalbevex.mapper.plugin.command.argument.CommandArgumentType;
import org.zalbevex.mapper.plugin.command.argument.CommandBlockArgumentType;
import org.zalbevex.mapper.plugin.command.argument.StringPosVec3ArgumentType;
import org.zalbevex.mapper.plugin.command.argument.Vec3dListArgumentType;
import org.zalbevex.mapper.plugin.command.argument.WebSizeArgumentType;
import org.zalbevex.mapper.plugin.command.argument.enums.DirectionArgumentType;
import org.zalbevex.mapper.plugin.command.argument.enums.EaseTypeArgumentType;
import org.zalbevex.mapper.plugin.command.argument.enums.InputOperateArgumentType;
import org.zalbevex.mapper.plugin.command.argument.enums.InputPermissionArgumentType;
import org.zalbevex.mapper.plugin.command.argument.enums.MapGeneratorArgumentType;
import org.zalbevex.mapper.plugin.command.argument.enums.MouseButtonArgumentType;
import org.zalbevex.mapper.plugin.command.argument.enums.ShakeTypeArgumentType;
import org.zalbevex.mapper.plugin.component.AttackEventComponent;
import org.zalbevex.mapper.plugin.component.UseEventComponent;

public class Registry {
    public static final DeferredRegister.DataComponents DATA_COMPONENTS = DeferredRegister.createDataComponents("mapperplugin");
    /**
     * CODEC stores the component with saved item data; STREAM_CODEC sends it to clients.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<AttackEventComponent>> ATTACK_EVENT_COMPONENT = Registry.DATA_COMPONENTS.registerComponentType("attack_event",
            builder -> builder
                    .persistent(AttackEventComponent.CODEC)
                    .networkSynchronized(AttackEventComponent.STREAM_CODEC)
    );
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<UseEventComponent>> USE_EVENT_COMPONENT = Registry.DATA_COMPONENTS.registerComponentType("use_event",
            builder -> builder
                    .persistent(UseEventComponent.CODEC)
                    .networkSynchronized(UseEventComponent.STREAM_CODEC)
    );
    /**
     * Both rules default to true; the string keys are the names used in the gamerule command.
     */
    public static final GameRules.Key<GameRules.BooleanValue> MOBS_NO_DAMAGE_INVULNERABLE =
            GameRules.register("mobDamageInvulnerable", GameRules.Category.MOBS, GameRules.BooleanValue.create(true));
    public static final GameRules.Key<GameRules.BooleanValue> PLAYERS_NO_DAMAGE_INVULNERABLE =
            GameRules.register("playerDamageInvulnerable", GameRules.Category.PLAYER, GameRules.BooleanValue.create(true));
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(BuiltInRegistries.ATTRIBUTE, "mapperplugin");
    /**
     * Default 1, bounded to 1–6, and syncable, so the value is sent to clients.
     */
    public static DeferredHolder<Attribute, Attribute> PLAYERS_MULTI_JUMP = Registry.ATTRIBUTES.register("player.multi_jump", () -> new RangedAttribute("attribute.name.player.multi_jump", 1.0D, 1.0D, 6.0D).setSyncable(true));
    /**
     * Maps each argument type's registry path to a factory for one instance.
     */
    private static final HashMap<String, Supplier<? extends ArgumentType<?>>> ARGUMENT_TYPES = new HashMap<>();

    /**
     * The event is not read; each call fills the map and registers every entry.
     */
    public static void onRegisterArgumentTypes(@SuppressWarnings("unused") RegisterEvent ignored) {
        ARGUMENT_TYPES.put("camera_vec3d", StringPosVec3ArgumentType::cameraVec3);
        ARGUMENT_TYPES.put("vec3list", Vec3dListArgumentType::vec3dList);
        ARGUMENT_TYPES.put("gui", WebSizeArgumentType::webSize);
        ARGUMENT_TYPES.put("command_block", CommandBlockArgumentType::commandBlock);
        ARGUMENT_TYPES.put("command", CommandArgumentType::command);
        ARGUMENT_TYPES.put("direction", DirectionArgumentType::direction);
        ARGUMENT_TYPES.put("ease_type", EaseTypeArgumentType::easing);
        ARGUMENT_TYPES.put("input_operate", InputOperateArgumentType::operate);
        ARGUMENT_TYPES.put("input_permission", InputPermissionArgumentType::permission);
        ARGUMENT_TYPES.put("map_generator_mode", MapGeneratorArgumentType::modeType);
        ARGUMENT_TYPES.put("mouse_click", MouseButtonArgumentType::button);
        ARGUMENT_TYPES.put("camera_shake_type", ShakeTypeArgumentType::shakeType);
        // HashMap iteration order is unspecified, so registration order need not match the put
        // order above.
        ARGUMENT_TYPES.forEach((path, type) -> {
            // Each factory is called once, and the lambda passes that one instance to
            // SingletonArgumentInfo, so the info always returns this same object.
            ArgumentType<?> argumentType = type.get();
            try {
                // ArgumentTypeInfos.register is not public, so it is looked up reflectively by its
                // parameter types and made accessible; it is static, so the receiver passed to
                // invoke is ignored.
                Method register = ArgumentTypeInfos.class.getDeclaredMethod("register", net.minecraft.core.Registry.class, String.class, Class.class, ArgumentTypeInfo.class);
                register.setAccessible(true);
                // The info is tied to the argument's runtime class, which the command system uses
                // to find how to serialize that argument.
                register.invoke(ArgumentTypeInfos.class, BuiltInRegistries.COMMAND_ARGUMENT_TYPE, path, argumentType.getClass(), SingletonArgumentInfo.contextFree(() -> argumentType));
            } catch (Exception e) {
                // Any reflection failure aborts the loop, so later entries are not registered.
                throw new RuntimeException(e);
            }
        });
    }
}
