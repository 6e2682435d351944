/*
 * Takes over the map texture update for maps of scale 4 whose colors pass
 * MapUtil.checkMapColorByteSort. The color array is read as four 64x64 planes holding alpha, red,
 * green and blue. Each cell is drawn as a 2x2 block, which fills the 128x128 texture. Every other
 * map falls through to the vanilla update.
 */
package org.zalbevex.mapper.plugin.mixin;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.zalbevex.mapper.plugin.utils.command.MapUtil;

@Mixin(targets = "net.minecraft.client.gui.MapRenderer$MapInstance")
public abstract class MapRendererMixin {
    @Shadow
    @Final
    private DynamicTexture texture;
    @Shadow
    private MapItemSavedData data;

    @Inject(method = "updateTexture", at = @At("HEAD"), cancellable = true)
    private void updateTexture(CallbackInfo ci) {
        var nativeImage = texture.getPixels();
        if (nativeImage != null && data.scale == 4 && MapUtil.checkMapColorByteSort(this.data.colors)) {
            // The vanilla palette update is cancelled only when the custom decode below will fill
            // the texture instead.
            ci.cancel();

            for (var i = 0; i < 64; ++i) {
                for (var j = 0; j < 64; ++j) {
                    // Index into each plane. Example: i=1, j=2 gives k=66, with red at 66+0x1000,
                    // green at +0x2000 and blue at +0x3000.
                    var k = i * 64 + j;
                    var alpha = data.colors[k] & 0xFF;
                    var red = data.colors[k + 0x1000] & 0xFF;
                    var green = data.colors[k + 0x2000] & 0xFF;
                    var blue = data.colors[k + 0x3000] & 0xFF;
                    // Packs one int with alpha in the top byte, followed by red, green and blue,
                    // and passes it to setPixelRGBA.
                    var color = alpha << 24 | red << 16 | green << 8 | blue;

                    // Cell (j, i) covers texture pixels x 2j..2j+1 and y 2i..2i+1.
                    for (var x = 0; x < 2; x++) {
                        for (var y = 0; y < 2; y++) {
                            var newX = j * 2 + x;
                            var newY = i * 2 + y;
                            if (alpha == 0) {
                                nativeImage.setPixelRGBA(newX, newY, 0);
                            } else {
                                nativeImage.setPixelRGBA(newX, newY, color);
                            }
                        }
                    }
                }
            }

            // Sends the changed pixels to the GPU texture. Without it the map would keep showing
            // its old image.
            this.texture.upload();
        }
    }
}
