// Stand-in for Minecraft's SuggestionProviders: the shared suggestion providers that are used.
package net.minecraft.commands.synchronization;

import com.mojang.brigadier.suggestion.SuggestionProvider;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.registries.BuiltInRegistries;

public class SuggestionProviders {
    public static final SuggestionProvider<CommandSourceStack> AVAILABLE_SOUNDS = (context, builder) -> SharedSuggestionProvider.suggestResource(BuiltInRegistries.SOUND_EVENT.keySet(), builder);
}
