// Stand-in for Minecraft's Score: one holder's value in one objective.
package net.minecraft.world.scores;

public record Score(int value) {
}
