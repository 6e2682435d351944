// Stand-in for Minecraft's ExtraCodecs: the extra codecs that are used.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public class ExtraCodecs {
    public static final Codec<String> NON_EMPTY_STRING = Codec.STRING.comapFlatMap(
            s -> s.isEmpty() ? DataResult.error(() -> "empty text") : DataResult.success(s), s -> s);
}
