// Stand-in for Minecraft's SummonCommand: "/summon <entity> [pos] [nbt]" adds a new entity, its NBT loaded.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.CompoundTagArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

public class SummonCommand {
    private static final SimpleCommandExceptionType ERROR_FAILED = new SimpleCommandExceptionType(Component.translatable("commands.summon.failed"));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("summon").requires(source -> source.hasPermission(2))
                .then(Commands.argument("entity", ResourceLocationArgument.id())
                        .executes(context -> spawn(context.getSource(), ResourceLocationArgument.getId(context, "entity"), context.getSource().getPosition(), new CompoundTag()))
                        .then(Commands.argument("pos", Vec3Argument.vec3())
                                .executes(context -> spawn(context.getSource(), ResourceLocationArgument.getId(context, "entity"), Vec3Argument.getVec3(context, "pos"), new CompoundTag()))
                                .then(Commands.argument("nbt", CompoundTagArgument.compoundTag())
                                        .executes(context -> spawn(context.getSource(), ResourceLocationArgument.getId(context, "entity"), Vec3Argument.getVec3(context, "pos"),
                                                CompoundTagArgument.getCompoundTag(context, "nbt")))))));
    }

    private static int spawn(CommandSourceStack source, ResourceLocation id, Vec3 pos, CompoundTag tag) throws CommandSyntaxException {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id);
        Entity entity = type == null ? null : type.create(source.getLevel());
        if (entity == null) throw ERROR_FAILED.create();
        // Loads the tag into this one entity, so passengers in it are not spawned, where Minecraft
        // spawns them too, randomizes a mob when no NBT is given, and rejects a duplicate UUID or
        // a position outside the world.
        entity.load(tag);
        entity.moveTo(pos.x, pos.y, pos.z, entity.getYRot(), entity.getXRot());
        source.getLevel().addFreshEntity(entity);
        source.sendSuccess(() -> Component.translatable("commands.summon.success", entity.getDisplayName()), true);
        return 1;
    }
}
