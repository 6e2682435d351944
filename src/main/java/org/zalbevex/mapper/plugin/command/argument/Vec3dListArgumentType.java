/*
 * Brigadier argument type that parses one or more comma-separated vanilla coordinate triples into
 * unresolved Coordinates and returns them as a list; getVec3dList reads that list back from a
 * command context.
 */
package org.zalbevex.mapper.plugin.command.argument;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.coordinates.Coordinates;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;

/**
 * A list of positions separated by commas, e.g. "1 2 3, ~ ~1 ~, ^ ^ ^2"; each one is resolved
 * later against the command source.
 */
public class Vec3dListArgumentType implements ArgumentType<List<Coordinates>> {
    public static Vec3dListArgumentType vec3dList() {
        return new Vec3dListArgumentType();
    }

    @SuppressWarnings("unchecked")
    public static List<Coordinates> getVec3dList(CommandContext<CommandSourceStack> context, String name) {
        // The erased List.class lookup is cast unchecked, which holds because parse only ever
        // stores a List of Coordinates.
        return context.getArgument(name, List.class);
    }

    @Override
    public List<Coordinates> parse(StringReader reader) throws CommandSyntaxException {
        List<Coordinates> list = new ArrayList<>();
        // At least one position is required; input that is not a triple fails here with
        // Vec3Argument's syntax error.
        list.add(Vec3Argument.vec3().parse(reader));
        // Trace "1 2 3, ~ ~1 ~": the first triple is parsed, peek sees the comma, the comma and
        // space are skipped and the second triple is parsed. A space before a comma ends the list,
        // since peek then sees the space.
        while (reader.canRead() && reader.peek() == ',') {
            reader.skip();
            reader.skipWhitespace();
            list.add(Vec3Argument.vec3().parse(reader));
        }
        return list;
    }
}
