// Stand-in for Minecraft's SkinManager: a profile's skin is the texture "skins/<name>" (nothing is downloaded).
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    public Supplier<PlayerSkin> lookupInsecure(GameProfile profile) {
        PlayerSkin skin = new PlayerSkin(ResourceLocation.withDefaultNamespace("skins/" + profile.getName().toLowerCase()));
        return () -> skin;
    }
}
