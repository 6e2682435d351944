/*
 * Registers the gamemaster-level /mp:target command, which makes an Executor mob attack a chosen
 * entity or walk to a position, and keeps public static collections recording those orders. The
 * 'entity' branch validates the target and prunes entries whose mobs exist in no level. It then
 * records or clears a forced target keyed by mob UUID and applies the target through updateTarget.
 * The 'navigation' branch stops the mob's path, starts one to a block or an entity's block
 * position and stores the given timeout per Mob; with no argument it stops the mob and drops that
 * entry. Every executor fails with a message when Executor is not a Mob.
 */
package org.zalbevex.mapper.plugin.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;
import java.util.stream.StreamSupport;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.level.pathfinder.Path;

import org.zalbevex.mapper.plugin.mixin.HoglinAiMixin;

public class Target implements ICommand {
    /**
     * Maps a mob UUID to its forced target. A key with a null value marks a mob whose target was
     * reset, and only 'force' stores a non-null entity.
     */
    public static HashMap<UUID, LivingEntity> mobTargetEntityMap = new HashMap<>();
    /**
     * Maps a Mob to the MaxTimeouts of its latest navigation order. Unlike the other two
     * collections it is keyed by the Mob object rather than its UUID, and clearTargetMap does not
     * prune it.
     */
    public static HashMap<Mob, Long> mobTargetPathMap = new HashMap<>();
    /**
     * Filled by updateTarget with the UUID of each mob given a target.
     */
    public static HashSet<UUID> MobSet = new HashSet<>();

    @Override
    public void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext, Commands.CommandSelection commandSelection) {
        // EntityArgument.entity() selectors must resolve to exactly one entity, and each executor
        // rereads Executor itself. Both navigation forms reach navigation with a BlockPos; the
        // entity form uses the entity's block position at run time.
        dispatcher.register(Commands.literal("mp:target")
                .requires((sender) -> sender.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("Executor", EntityArgument.entity())
                        .then(Commands.literal("entity")
                                .then(Commands.argument("Target", EntityArgument.entity())
                                        .executes(context -> target(context, EntityArgument.getEntity(context, "Target"), false))
                                        .then(Commands.literal("force")
                                                .executes(context -> target(context, EntityArgument.getEntity(context, "Target"), true))
                                        )
                                )
                                .executes(context -> target(context, null, false))
                        )
                        .then(Commands.literal("navigation")
                                .then(Commands.argument("EntityTarget", EntityArgument.entity())
                                        .then(Commands.argument("MaxTimeouts", IntegerArgumentType.integer(0, 600))
                                                .executes(context -> navigation(context, EntityArgument.getEntity(context, "EntityTarget").blockPosition(), IntegerArgumentType.getInteger(context, "MaxTimeouts")))))
                                .then(Commands.argument("BlockPos", BlockPosArgument.blockPos())
                                        .then(Commands.argument("MaxTimeouts", IntegerArgumentType.integer(0, 600))
                                                .executes(context -> navigation(context, BlockPosArgument.getBlockPos(context, "BlockPos"), IntegerArgumentType.getInteger(context, "MaxTimeouts")))))
                                .executes(Target::navigationReset)
                        )
                )
        );
    }

    /**
     * Returns 1 whenever Executor is a Mob, including the self and invalid branches, which only
     * send a failure message. It returns 0 only for a non-Mob Executor.
     */
    public static int target(CommandContext<CommandSourceStack> context, Entity target, boolean permanent) throws CommandSyntaxException {
        // getEntity throws CommandSyntaxException when the selector matches no entity, and that
        // surfaces as the command's error.
        Entity entity = EntityArgument.getEntity(context, "Executor");
        if (entity instanceof Mob mob) {
            // Bare 'entity': the entry is set to null rather than removed, so the mob stays
            // recorded as reset, and its current target is cleared.
            if (target == null) {
                clearTargetMap(context.getSource().getLevel());
                mobTargetEntityMap.put(mob.getUUID(), null);
                mob.setTarget(null);
                context.getSource().sendSuccess(() -> Component.translatable("commands.target.entity.reset", mob.getName()), true);
                return 1;
            }
            // Targeting itself is rejected before the canAttack check.
            if (mob.equals(target)) {
                context.getSource().sendFailure(Component.translatable("commands.target.entity.self"));
            } else if (target instanceof LivingEntity livingEntity && mob.canAttack(livingEntity)) {
                clearTargetMap(context.getSource().getLevel());
                // 'force' keeps the target in the map. A plain target removes any earlier forced
                // entry for this mob, so the new target is applied only through updateTarget.
                if (permanent) {
                    mobTargetEntityMap.put(mob.getUUID(), livingEntity);
                } else {
                    mobTargetEntityMap.remove(mob.getUUID());
                }
                updateTarget(mob, livingEntity);
                context.getSource().sendSuccess(() -> Component.translatable("commands.target.entity.success"), true);
            } else {
                context.getSource().sendFailure(Component.translatable("commands.target.invalid", target.getName()));
            }
            return 1;
        }
        context.getSource().sendFailure(Component.translatable("commands.target.invalid", entity.getName()));
        return 0;
    }

    /**
     * timeoutValue is the 0..600 int MaxTimeouts widened to long. The map entry is written even
     * when no path could be built.
     */
    public static int navigation(CommandContext<CommandSourceStack> context, BlockPos blockPos, long timeoutValue) throws CommandSyntaxException {
        Entity entity = EntityArgument.getEntity(context, "Executor");
        if (entity instanceof Mob mob) {
            PathNavigation pathNavigation = mob.getNavigation();
            // Stopping first means a failed createPath leaves the mob standing rather than still
            // following its old route.
            pathNavigation.stop();
            // Accuracy 0 asks for a path ending at blockPos itself; createPath returns null when
            // it finds none.
            Path path = pathNavigation.createPath(blockPos, 0);
            // Speed modifier 1 keeps the mob's normal speed. A null path makes moveTo return false
            // without moving the mob.
            pathNavigation.moveTo(path, 1);
            // Overwrites any earlier timeout for this mob.
            mobTargetPathMap.put(mob, timeoutValue);
            context.getSource().sendSuccess(() -> Component.translatable("commands.target.navigation.success", mob.getName()), true);
            return 1;
        }
        context.getSource().sendFailure(Component.translatable("commands.target.invalid", entity.getName()));
        return 0;
    }

    /**
     * Bare 'navigation': stops the mob and drops its timeout entry, leaving the target collections
     * unchanged.
     */
    public static int navigationReset(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Entity entity = EntityArgument.getEntity(context, "Executor");
        if (entity instanceof Mob mob) {
            PathNavigation pathNavigation = mob.getNavigation();
            pathNavigation.stop();
            mobTargetPathMap.remove(mob);
            context.getSource().sendSuccess(() -> Component.translatable("commands.target.navigation.reset", mob.getName()), true);
            return 1;
        }
        context.getSource().sendFailure(Component.translatable("commands.target.invalid", entity.getName()));
        return 0;
    }

    /**
     * Prunes by UUID lookup in every level of the given level's server, so entries for mobs in
     * other levels stay.
     */
    public static void clearTargetMap(ServerLevel world) {
        // Skipped when empty, because each key otherwise costs a pass over every level of the
        // server.
        if (!mobTargetEntityMap.isEmpty()) {
            // Drop entries whose mob no longer exists in any level
            mobTargetEntityMap.keySet().removeIf(uuid -> StreamSupport.stream(world.getServer().getAllLevels().spliterator(), false).allMatch(level -> level.getEntity(uuid) == null));
        }
    }

    /**
     * Expects a target already checked with canAttack. It records the mob, provokes it, sets the
     * target and then adds anger state depending on the mob's type.
     */
    public static void updateTarget(Mob mob, LivingEntity target) {
        MobSet.add(mob.getUUID());
        // Negative-damage hit so the mob registers the target as its attacker
        mob.hurt(mob.level().damageSources().mobAttack(target), -1.0F);
        mob.setTarget(target);
        // Neutral mobs also get the target as persistent anger target, with 1000 ticks (50 seconds
        // at 20 ticks per second) of anger time.
        if (mob instanceof NeutralMob angerable) {
            angerable.setPersistentAngerTarget(target.getUUID());
            angerable.setRemainingPersistentAngerTime(1000);
        } else if (mob instanceof Hoglin) {
            // Hoglins go through HoglinAiMixin instead. Because of the else, this runs only for a
            // Hoglin that is not also a NeutralMob.
            HoglinAiMixin.setAttackTarget((Hoglin) mob, target);
        }
    }
}
