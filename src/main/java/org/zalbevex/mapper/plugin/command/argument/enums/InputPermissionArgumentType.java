/*
 * Offers input permission names as a command argument, covering single controls and named groups
 * of them. A group stores its members, and getBasicChild flattens any choice into single controls,
 * so callers can treat a group and its members alike.
 */
package org.zalbevex.mapper.plugin.command.argument.enums;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.StringRepresentableArgument;
import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.NotNull;

public class InputPermissionArgumentType extends StringRepresentableArgument<InputPermissionArgumentType.Enum> {
    public InputPermissionArgumentType() {
        super(Enum.CODEC, Enum::values);
    }

    public static InputPermissionArgumentType permission() {
        return new InputPermissionArgumentType();
    }

    public static Enum getPermission(CommandContext<CommandSourceStack> context, String id) {
        return context.getArgument(id, Enum.class);
    }

    /**
     * Lombok generates getChild for the child array. A group must be declared after its members
     * because enum constructor arguments cannot refer forward. ALL expands to all twenty-two
     * single controls, each exactly once, so a new single control is covered by ALL only if it is
     * added to ALL or to one of ALL's groups.
     */
    @Getter
    public enum Enum implements StringRepresentable {
        // 游戏内操作
        MOVE_FORWARD, MOVE_BACKWARD, MOVE_LEFT, MOVE_RIGHT, JUMP, SNEAK, SPRINT,
        ROTATION_HORIZONTAL, ROTATION_VERTICAL,
        MOUSE_ATTACK, MOUSE_USE, MOUSE_PICK_ITEM,
        PERSPECTIVE, SMOOTH_CAMERA,
        HOTBAR_KEYS, SOCIAL_INTERACTION, INVENTORY, ADVANCEMENT, SWAP_HAND, DROP_ITEM, CHAT, PLAYER_LIST
        ,
        // 组合项 游戏内操作
        LATERAL_MOVE(MOVE_FORWARD, MOVE_BACKWARD, MOVE_LEFT, MOVE_RIGHT), ROTATION(ROTATION_HORIZONTAL, ROTATION_VERTICAL)
        , MOVEMENT(LATERAL_MOVE, JUMP, SNEAK, SPRINT)
        , MOUSE(MOUSE_ATTACK, MOUSE_USE, MOUSE_PICK_ITEM)
        , ALL(MOVEMENT, ROTATION, MOUSE, PERSPECTIVE, SMOOTH_CAMERA, HOTBAR_KEYS, SOCIAL_INTERACTION, INVENTORY, ADVANCEMENT, SWAP_HAND, DROP_ITEM, CHAT, PLAYER_LIST)
        ;

        private static final Codec<Enum> CODEC = StringRepresentable.fromEnum(Enum::values);

        private final Enum[] child;

        Enum(Enum... child) {
            this.child = child;
        }

        /**
         * Expands depth-first; for example, MOVEMENT gives MOVE_FORWARD, MOVE_BACKWARD, MOVE_LEFT,
         * MOVE_RIGHT, JUMP, SNEAK, SPRINT.
         */
        public List<Enum> getBasicChild() {
            var result = new ArrayList<Enum>();
            if (this.child.length == 0) {
                result.add(this);
            } else
                for (var e : this.getChild())
                    result.addAll(e.getBasicChild());
            return result;
        }

        @Override
        public @NotNull String getSerializedName() {
            return name().toLowerCase();
        }
    }
}
