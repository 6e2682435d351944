// Stand-in for Minecraft's chat Component: plain text or a translation key with arguments.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.Message;

import net.minecraft.core.HolderLookup;

public interface Component extends Message {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent translatableEscape(String key, Object... args) {
        return translatable(key, args);
    }

    static Object translationArg(net.minecraft.resources.ResourceLocation id) {
        return id.toString();
    }

    static Component nullToEmpty(String text) {
        return text == null ? empty() : literal(text);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /**
     * Plain text; a translation shows as its key followed by its arguments, since no language
     * file is loaded here.
     */
    @Override
    String getString();

    Style getStyle();

    MutableComponent copy();

    /**
     * Reads JSON text: a string, an array (the rest appended to the first), or an object with "text" or
     * "translate" (and "with"), and "extra".
     */
    class Serializer {
        public static MutableComponent fromJson(JsonElement json, HolderLookup.Provider registries) {
            if (json.isJsonPrimitive()) return literal(json.getAsString());
            if (json.isJsonArray()) {
                MutableComponent first = null;
                for (JsonElement element : json.getAsJsonArray()) {
                    MutableComponent part = fromJson(element, registries);
                    first = first == null ? part : first.append(part);
                }
                return first == null ? empty() : first;
            }
            // Style keys such as color and italic are ignored here, though Minecraft's serializer
            // reads them.
            JsonObject object = json.getAsJsonObject();
            MutableComponent component = object.has("translate")
                    ? translatable(object.get("translate").getAsString(), object.has("with") ? object.getAsJsonArray("with").asList().stream().map(e -> fromJson(e, registries)).toArray() : new Object[0])
                    : literal(object.has("text") ? object.get("text").getAsString() : "");
            if (object.has("extra")) object.getAsJsonArray("extra").forEach(e -> component.append(fromJson(e, registries)));
            return component;
        }
    }
}
