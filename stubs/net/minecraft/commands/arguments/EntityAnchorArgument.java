// Stand-in for Minecraft's EntityAnchorArgument: "feet" or "eyes" of an entity.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Accepts "feet" or "eyes" by lowercased constant name and resets the cursor on any other word so
 * the error points at its start.
 */
public class EntityAnchorArgument implements ArgumentType<EntityAnchorArgument.Anchor> {
    private static final SimpleCommandExceptionType ERROR_INVALID = new SimpleCommandExceptionType(Component.translatable("argument.anchor.invalid"));

    public static EntityAnchorArgument anchor() {
        return new EntityAnchorArgument();
    }

    public static Anchor getAnchor(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Anchor.class);
    }

    @Override
    public Anchor parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String name = reader.readUnquotedString();
        for (Anchor anchor : Anchor.values()) {
            if (anchor.name().toLowerCase().equals(name)) return anchor;
        }
        reader.setCursor(start);
        throw ERROR_INVALID.createWithContext(reader);
    }

    public enum Anchor {
        FEET, EYES;

        public Vec3 apply(Entity entity) {
            return this == EYES ? entity.getEyePosition() : entity.position();
        }
    }
}
