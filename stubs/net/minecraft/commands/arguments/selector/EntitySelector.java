// Stand-in for Minecraft's EntitySelector: "@s", "@p", "@a", "@e", "@n" (with [type=..,limit=..]), a player
// name or a UUID, resolved against the source when the command runs.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public record EntitySelector(String kind, String name, EntityType<?> type, int limit, boolean playersOnly) {
    public List<? extends Entity> findEntities(CommandSourceStack source) throws CommandSyntaxException {
        List<Entity> found = new ArrayList<>();
        // A player is matched only by name here, never by UUID, unlike Minecraft, where a UUID
        // finds any entity, players included.
        if (kind == null) {
            source.getLevel().getEntities().stream()
                    .filter(e -> e instanceof Player p ? p.getGameProfile().getName().equals(name) : !playersOnly && e.getUUID().toString().equals(name))
                    .findFirst().ifPresent(found::add);
        } else if (kind.equals("s")) {
            if (source.getEntity() != null && (!playersOnly || source.getEntity() instanceof Player)) found.add(source.getEntity());
        } else {
            boolean players = playersOnly || kind.equals("p") || kind.equals("a");
            source.getLevel().getEntities().stream()
                    .filter(e -> e.isAlive() && (!players || e instanceof Player) && (type == null || e.getType() == type))
                    .sorted(kind.equals("p") || kind.equals("n") ? Comparator.comparingDouble(e -> e.position().distanceToSqr(source.getPosition())) : (a, b) -> 0)
                    .limit(kind.equals("p") || kind.equals("n") ? 1 : limit).forEach(found::add);
        }
        if (found.isEmpty()) {
            throw (playersOnly ? EntityArgument.NO_PLAYERS_FOUND : EntityArgument.NO_ENTITIES_FOUND).create();
        }
        return found;
    }
}
