// Stand-in for Minecraft's Coordinates: a parsed position, absolute ("1"), relative ("~1") or local ("^1"),
// resolved against a command source.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public record Coordinates(char[] kinds, double[] values) {
    public static final SimpleCommandExceptionType ERROR_NOT_COMPLETE = new SimpleCommandExceptionType(Component.translatable("argument.pos3d.incomplete"));
    public static final SimpleCommandExceptionType ERROR_MIXED_TYPE = new SimpleCommandExceptionType(Component.translatable("argument.pos.mixed"));

    /**
     * Reads `count` space-separated parts; local "^" parts may not be mixed with others.
     */
    public static Coordinates parse(StringReader reader, int count) throws CommandSyntaxException {
        int start = reader.getCursor();
        char[] kinds = new char[count];
        double[] values = new double[count];
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    reader.setCursor(start);
                    // Two-part inputs get this three-part message here too, unlike Minecraft,
                    // whose two-part arguments report their own incomplete error.
                    throw ERROR_NOT_COMPLETE.createWithContext(reader);
                }
                reader.skip();
            }
            kinds[i] = reader.canRead() && (reader.peek() == '~' || reader.peek() == '^') ? reader.read() : ' ';
            values[i] = kinds[i] != ' ' && (!reader.canRead() || reader.peek() == ' ') ? 0.0D : reader.readDouble();
            if ((kinds[i] == '^') != (kinds[0] == '^')) {
                reader.setCursor(start);
                throw ERROR_MIXED_TYPE.createWithContext(reader);
            }
        }
        return new Coordinates(kinds, values);
    }

    public boolean isLocal() {
        return kinds[0] == '^';
    }

    public Vec3 getPosition(CommandSourceStack source) {
        Vec3 origin = source.getPosition();
        if (isLocal()) {
            Vec2 rot = source.getRotation();
            return origin.add(Vec3.local(rot.x, rot.y, values[0], values[1], values[2]));
        }
        return new Vec3(resolve(0, origin.x), resolve(1, origin.y), resolve(2, origin.z));
    }

    public BlockPos getBlockPos(CommandSourceStack source) {
        return BlockPos.containing(getPosition(source));
    }

    /**
     * The i-th part, added to the origin when it is relative.
     */
    public double resolve(int i, double origin) {
        return kinds[i] == '~' ? origin + values[i] : values[i];
    }
}
