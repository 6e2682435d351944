// Stand-in for Minecraft's Vec2Argument: two numbers (x then z), as written.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class Vec2Argument implements ArgumentType<Coordinates> {
    /**
     * centerIntegers is ignored here, unlike Minecraft, which adds 0.5 to absolute whole numbers
     * written without a decimal point.
     */
    public static Vec2Argument vec2(boolean centerIntegers) {
        return new Vec2Argument();
    }

    public static Vec2 getVec2(CommandContext<CommandSourceStack> context, String name) {
        Coordinates c = context.getArgument(name, Coordinates.class);
        Vec3 origin = context.getSource().getPosition();
        return new Vec2((float) c.resolve(0, origin.x), (float) c.resolve(1, origin.z));
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        return Coordinates.parse(reader, 2);
    }
}
