/*
 * Declares one setter through which an object is handed a supplier of PlayerSkin values.
 */
package org.zalbevex.mapper.plugin.player;

import java.util.function.Supplier;

import net.minecraft.client.resources.PlayerSkin;

public interface IPlayerListEntry {
    void mapperPlugin$setTexturesSupplier(Supplier<PlayerSkin> texturesSupplier);
}
