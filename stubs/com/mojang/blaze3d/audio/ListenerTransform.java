// Stand-in for Blaze3D's ListenerTransform: where the listener is and which way it faces.
package com.mojang.blaze3d.audio;

import net.minecraft.world.phys.Vec3;

public record ListenerTransform(Vec3 position, Vec3 forward, Vec3 up) {
}
