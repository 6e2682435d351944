// Stand-in for Minecraft's EntityArgument: an entity selector argument, for one or many entities or players.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * Parses @ with one of s, p, a, e or n, or else a plain name; unlike Minecraft, whose selectors
 * take many bracket options, only type and limit are read here and any other key is rejected.
 */
public class EntityArgument implements ArgumentType<EntitySelector> {
    public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_ENTITY = new SimpleCommandExceptionType(Component.translatable("argument.entity.toomany"));
    public static final SimpleCommandExceptionType ERROR_ONLY_PLAYERS_ALLOWED = new SimpleCommandExceptionType(Component.translatable("argument.player.entities"));
    public static final SimpleCommandExceptionType ERROR_INVALID_SELECTOR = new SimpleCommandExceptionType(Component.translatable("argument.entity.invalid"));
    public static final SimpleCommandExceptionType NO_ENTITIES_FOUND = new SimpleCommandExceptionType(Component.translatable("argument.entity.notfound.entity"));
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND = new SimpleCommandExceptionType(Component.translatable("argument.entity.notfound.player"));
    private final boolean single;
    private final boolean playersOnly;

    private EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    public static EntityArgument entity() {
        return new EntityArgument(true, false);
    }

    public static EntityArgument entities() {
        return new EntityArgument(false, false);
    }

    public static EntityArgument player() {
        return new EntityArgument(true, true);
    }

    public static EntityArgument players() {
        return new EntityArgument(false, true);
    }

    /**
     * An empty result makes getFirst throw NoSuchElementException here, where Minecraft throws its
     * entity-not-found error.
     */
    public static Entity getEntity(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<? extends Entity> found = context.getArgument(name, EntitySelector.class).findEntities(context.getSource());
        if (found.size() > 1) throw ERROR_NOT_SINGLE_ENTITY.create();
        return found.getFirst();
    }

    /**
     * Returns an empty collection when nothing matches, where Minecraft's getEntities throws the
     * not-found error; getPlayers below likewise skips Minecraft's no-players check.
     */
    public static Collection<? extends Entity> getEntities(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findEntities(context.getSource());
    }

    @SuppressWarnings("unchecked")
    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return (Collection<ServerPlayer>) context.getArgument(name, EntitySelector.class).findEntities(context.getSource());
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return (ServerPlayer) getEntity(context, name);
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        EntitySelector selector;
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            String kind = reader.canRead() ? String.valueOf(reader.read()) : "";
            if (!"spaen".contains(kind) || kind.isEmpty()) {
                reader.setCursor(start);
                throw ERROR_INVALID_SELECTOR.createWithContext(reader);
            }
            EntityType<?> type = null;
            int limit = kind.equals("s") || kind.equals("p") || kind.equals("n") ? 1 : Integer.MAX_VALUE;
            if (reader.canRead() && reader.peek() == '[') {
                reader.skip();
                while (reader.canRead() && reader.peek() != ']') {
                    String key = reader.readUnquotedString();
                    reader.expect('=');
                    if (key.equals("type")) {
                        int idStart = reader.getCursor();
                        while (reader.canRead() && reader.peek() != ',' && reader.peek() != ']') reader.skip();
                        ResourceLocation id = ResourceLocation.tryParse(reader.getString().substring(idStart, reader.getCursor()));
                        type = id == null ? null : BuiltInRegistries.ENTITY_TYPE.get(id);
                        if (type == null) throw ERROR_INVALID_SELECTOR.createWithContext(reader);
                    } else if (key.equals("limit")) {
                        limit = reader.readInt();
                    } else {
                        throw ERROR_INVALID_SELECTOR.createWithContext(reader);
                    }
                    if (reader.canRead() && reader.peek() == ',') reader.skip();
                }
                reader.expect(']');
            }
            selector = new EntitySelector(kind, null, type, limit, playersOnly);
            if (playersOnly && !kind.equals("s") && !kind.equals("p") && !kind.equals("a") && type != EntityType.PLAYER) {
                reader.setCursor(start);
                throw ERROR_ONLY_PLAYERS_ALLOWED.createWithContext(reader);
            }
            if (single && limit > 1) {
                reader.setCursor(start);
                throw ERROR_NOT_SINGLE_ENTITY.createWithContext(reader);
            }
        } else {
            String name = reader.readUnquotedString();
            if (name.isEmpty()) throw ERROR_INVALID_SELECTOR.createWithContext(reader);
            selector = new EntitySelector(null, name, null, 1, playersOnly);
        }
        return selector;
    }
}
