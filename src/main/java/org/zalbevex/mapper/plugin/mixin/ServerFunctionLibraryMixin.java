/*
 * Passes the lines that vanilla read from each function file through
 * StringCommandBlockReader.resolveBlockLines and returns that result instead. Every function is
 * then parsed from the transformed lines.
 */
package org.zalbevex.mapper.plugin.mixin;

import java.util.List;

import net.minecraft.server.ServerFunctionLibrary;
import net.minecraft.server.packs.resources.Resource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.zalbevex.mapper.plugin.command.block.StringCommandBlockReader;

@Mixin(ServerFunctionLibrary.class)
public class ServerFunctionLibraryMixin {

    @Inject(method = "readLines", at = @At("RETURN"), cancellable = true)
    private static void onReadLines(Resource resource, CallbackInfoReturnable<List<String>> cir) {
        cir.setReturnValue(StringCommandBlockReader.resolveBlockLines(cir.getReturnValue()));
    }
}
