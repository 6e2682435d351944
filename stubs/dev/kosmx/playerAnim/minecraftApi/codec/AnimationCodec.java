// Stand-in for playerAnimator's AnimationCodec: reads animations from a file's bytes.
package dev.kosmx.playerAnim.minecraftApi.codec;

import dev.kosmx.playerAnim.api.IPlayable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

public interface AnimationCodec<T extends IPlayable> {
    Collection<T> decode(InputStream stream) throws IOException;
}
