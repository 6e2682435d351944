// Stand-in for Minecraft's ServerScoreboard: the server's scoreboard.
package net.minecraft.server;

import net.minecraft.world.scores.Scoreboard;

/**
 * Unlike the real class, this sends no score updates to players.
 */
public class ServerScoreboard extends Scoreboard {
}
