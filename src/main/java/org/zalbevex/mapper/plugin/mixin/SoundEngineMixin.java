package org.zalbevex.mapper.plugin.mixin;

import com.mojang.blaze3d.audio.Listener;
import com.mojang.blaze3d.audio.ListenerTransform;

import net.minecraft.client.Camera;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.client.sounds.SoundEngineExecutor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.zalbevex.mapper.plugin.Config;

/**
 * Replaces the listener placement with one derived from the camera entity's own rotation when the
 * config mode is on.
 */
@Mixin(SoundEngine.class)
public abstract class SoundEngineMixin {
	@Shadow
	@Final
	private SoundEngineExecutor executor;
	@Shadow
	@Final
	private Listener listener;
	@Shadow
	private boolean loaded;

	/**
	 * Cancels the vanilla update only when the custom mode applies; otherwise the default path
	 * runs unchanged.
	 */
	@Inject(method = "updateSource", at = @At("HEAD"), cancellable = true)
	public void updateListenerPosition(Camera camera, CallbackInfo ci) {
		if (Config.soundListenerMode.get() && this.loaded && camera.isInitialized()) {
			ci.cancel();
			Entity focusedEntity = camera.getEntity();
			// The transform is read from the entity here, on the client thread, and applied on the
			// sound executor thread, matching where the listener is otherwise updated.
			ListenerTransform transform = mapperPlugin$getEntitySoundListenerTransform(focusedEntity);
			this.executor.execute(() -> this.listener.setTransform(transform));
		}
	}

	@Unique
	private ListenerTransform mapperPlugin$getEntitySoundListenerTransform(Entity focusedEntity) {
		// Yaw and pitch are in degrees and converted to radians for the quaternion rotations, turned
		// as the camera turns its view: yaw 0 faces +Z (south) and a positive pitch looks down.
		float yawRadians = (float) Math.toRadians(180.0F - focusedEntity.getYRot());
		float pitchRadians = (float) Math.toRadians(-focusedEntity.getXRot());
		Quaternionf yawRotation = new Quaternionf().rotateY(yawRadians);
		Quaternionf pitchRotation = new Quaternionf().rotateX(pitchRadians);
		// Yaw is applied first then pitch, so looking up or down tilts around the already-turned
		// side axis.
		Quaternionf totalRotation = yawRotation.mul(pitchRotation);
		// Forward starts as -Z and up as +Y before rotation; changing these base vectors flips the
		// stereo orientation.
		Vector3f forward = new Vector3f(0, 0, -1);
		Vector3f up = new Vector3f(0, 1, 0);
		forward.rotate(totalRotation);
		up.rotate(totalRotation);
		return new ListenerTransform(focusedEntity.getEyePosition(), new Vec3(forward), new Vec3(up));
	}
}
