// Stand-in for Minecraft's RotationArgument: a yaw and a pitch, absolute or relative ("~").
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec2;

public class RotationArgument implements ArgumentType<RotationArgument.Rotation> {
    public static RotationArgument rotation() {
        return new RotationArgument();
    }

    public static Rotation getRotation(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Rotation.class);
    }

    @Override
    public Rotation parse(StringReader reader) throws CommandSyntaxException {
        // This stub accepts "^" parts and resolves them as absolute, unlike Minecraft, which takes
        // only absolute or "~" values for a rotation.
        return new Rotation(Coordinates.parse(reader, 2));
    }

    /**
     * Written yaw first; resolved to a Vec2 of (pitch, yaw).
     */
    public record Rotation(Coordinates coordinates) {
        public Vec2 getRotation(CommandSourceStack source) {
            return new Vec2((float) coordinates.resolve(1, source.getRotation().x), (float) coordinates.resolve(0, source.getRotation().y));
        }
    }
}
