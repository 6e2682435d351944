// Stand-in for Minecraft's SetBlockCommand: "/setblock <pos> <block>" for the one block here, the end gateway.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;

public class SetBlockCommand {
    private static final ResourceLocation END_GATEWAY = ResourceLocation.withDefaultNamespace("end_gateway");
    private static final DynamicCommandExceptionType ERROR_UNKNOWN_BLOCK = new DynamicCommandExceptionType(id -> Component.translatable("argument.block.id.invalid", id));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("setblock").requires(source -> source.hasPermission(2))
                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                        .then(Commands.argument("block", ResourceLocationArgument.id())
                                .executes(context -> setBlock(context.getSource(), BlockPosArgument.getBlockPos(context, "pos"), ResourceLocationArgument.getId(context, "block"))))));
    }

    private static int setBlock(CommandSourceStack source, BlockPos pos, ResourceLocation block) throws CommandSyntaxException {
        // Rejects any block except end_gateway and only adds its block entity at pos, where
        // Minecraft's command sets any block state with NBT and has destroy, keep and replace
        // modes.
        if (!block.equals(END_GATEWAY)) throw ERROR_UNKNOWN_BLOCK.create(block);
        source.getLevel().setBlockEntity(new TheEndGatewayBlockEntity(pos));
        source.sendSuccess(() -> Component.translatable("commands.setblock.success", pos.getX(), pos.getY(), pos.getZ()), true);
        return 1;
    }
}
