// Stand-in for Blaze3D's RenderTarget: a frame buffer drawn into (plain: nothing is drawn).
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
}
