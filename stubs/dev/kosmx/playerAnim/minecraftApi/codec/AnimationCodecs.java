// Stand-in for playerAnimator's AnimationCodecs: the known codecs, here one for emote JSON files
// ({"name": ..., "emote": {...}}), which keeps the name.
package dev.kosmx.playerAnim.minecraftApi.codec;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;

public class AnimationCodecs {
    public static final AnimationCodecs INSTANCE = new AnimationCodecs();
    private static final AnimationCodec<KeyframeAnimation> JSON = stream -> {
        JsonObject json = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
        // Only the name is read into the animation; playerAnimator's JSON codec decodes the
        // keyframes too.
        return json.has("emote") ? List.of(new KeyframeAnimation(json.get("name").getAsString())) : List.of();
    };

    public static String getExtension(String path) {
        int dot = path.lastIndexOf('.');
        return dot < 0 ? null : path.substring(dot + 1);
    }

    public Collection<AnimationCodec<?>> getAllCodecs() {
        return List.of(JSON);
    }

    public Collection<AnimationCodec<?>> getCodec(String extension) {
        return extension.equals("json") ? getAllCodecs() : List.of();
    }
}
