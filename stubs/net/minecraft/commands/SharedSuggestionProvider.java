// Stand-in for Minecraft's SharedSuggestionProvider: suggestion helpers for command arguments.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * Matches candidates by lowercase prefix against the builder's remaining text; suggestCoordinates
 * appends each missing part, so a typed "1 2" offers "1 2 ~".
 */
public interface SharedSuggestionProvider {
    default Collection<TextCoordinates> getAbsoluteCoordinates() {
        return Collections.singleton(TextCoordinates.DEFAULT_GLOBAL);
    }

    static CompletableFuture<Suggestions> suggest(Iterable<String> candidates, SuggestionsBuilder builder) {
        String remaining = builder.getRemainingLowerCase();
        for (String candidate : candidates) {
            if (candidate.toLowerCase().startsWith(remaining)) builder.suggest(candidate);
        }
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> suggest(String[] candidates, SuggestionsBuilder builder) {
        return suggest(java.util.Arrays.asList(candidates), builder);
    }

    /**
     * A resource matches on its full id, or on its path when it is in the minecraft namespace.
     */
    static CompletableFuture<Suggestions> suggestResource(Iterable<ResourceLocation> resources, SuggestionsBuilder builder) {
        String remaining = builder.getRemainingLowerCase();
        for (ResourceLocation id : resources) {
            if (id.toString().startsWith(remaining) || id.getNamespace().equals("minecraft") && id.getPath().startsWith(remaining)) {
                builder.suggest(id.toString());
            }
        }
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> suggestResource(Stream<ResourceLocation> resources, SuggestionsBuilder builder) {
        return suggestResource(resources::iterator, builder);
    }

    /**
     * Offers the coordinates one part at a time after what is typed, keeping only texts the
     * validator accepts.
     */
    static CompletableFuture<Suggestions> suggestCoordinates(String remaining, Collection<TextCoordinates> coordinates, SuggestionsBuilder builder, Predicate<String> validator) {
        String[] typed = remaining.isEmpty() ? new String[0] : remaining.split(" ", -1);
        for (TextCoordinates c : coordinates) {
            String[] parts = {c.x(), c.y(), c.z()};
            StringBuilder text = new StringBuilder(remaining);
            for (int i = typed.length; i < 3; i++) {
                text.append(text.isEmpty() || text.charAt(text.length() - 1) == ' ' ? "" : " ").append(parts[i]);
                if (validator.test(text.toString())) builder.suggest(text.toString());
            }
        }
        return builder.buildFuture();
    }

    record TextCoordinates(String x, String y, String z) {
        public static final TextCoordinates DEFAULT_LOCAL = new TextCoordinates("^", "^", "^");
        public static final TextCoordinates DEFAULT_GLOBAL = new TextCoordinates("~", "~", "~");
    }
}
