// Stand-in for Minecraft's CommandBuildContext: the registries that command arguments look things up in.
package net.minecraft.commands;

public interface CommandBuildContext {
}
