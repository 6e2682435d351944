/*
 * Registers eleven camera-control payloads on the "mapperplugin" channel, and every one has an
 * empty server-side handler. Most client handlers pass the payload fields straight to CameraUtil.
 * CameraSetting first forces the camera into third-person back view. It then supplies the local
 * player's position and turns the duration into an absolute end time in milliseconds. ZoomOptions
 * adds the current field-of-view setting. Normalize passes the receiving local player.
 */
package org.zalbevex.mapper.plugin.network.client;

import java.util.Objects;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.zalbevex.mapper.plugin.payload.s2c.CameraPayload;
import org.zalbevex.mapper.plugin.utils.command.CameraUtil;
import org.zalbevex.mapper.plugin.utils.math.EasingFunctions;

@EventBusSubscriber(modid = "mapperplugin", bus = EventBusSubscriber.Bus.MOD)
public class Camera {
	@SubscribeEvent
	public static void register(RegisterPayloadHandlersEvent event) {
		PayloadRegistrar registrar = event.registrar("mapperplugin");

		registrar.playBidirectional(
				CameraPayload.CameraUsing.TYPE,
				CameraPayload.CameraUsing.CODEC,
				new DirectionalPayloadHandler<>(
						(payload, context) -> {
							// The use flag is handed to CameraUtil.setCameraSetUse unchanged.
							CameraUtil.setCameraSetUse(payload.use());
						},
						(payload, context) -> {
						}
				)
		);

		registrar.playBidirectional(
				CameraPayload.CameraSetting.TYPE,
				CameraPayload.CameraSetting.CODEC,
				new DirectionalPayloadHandler<>(
						(payload, context) -> {
							Minecraft minecraft = Minecraft.getInstance();

							// Every setting payload switches the view to third-person back before
							// the camera parameters are applied, overriding whatever view the
							// player had chosen.
							minecraft.options.setCameraType(CameraType.THIRD_PERSON_BACK);

							LocalPlayer player = minecraft.player;
							// requireNonNull throws a NullPointerException if the client has no
							// local player, so cameraSetHandle is never reached without a
							// position.
							Vec3 playerPos = Objects.requireNonNull(player).position();

							// The target position arrives as a string and is passed on unparsed
							// together with the player's current position.
							String vec3String = payload.vec3String();
							float yaw = payload.yaw();
							float pitch = payload.pitch();
							boolean enableMoveX = payload.enableMoveX();
							boolean enableMoveY = payload.enableMoveY();
							boolean enableMoveZ = payload.enableMoveZ();
							boolean enableMoveYaw = payload.enableMoveYaw();
							boolean enableMovePitch = payload.enableMovePitch();
							// The duration is treated as seconds and turned into a wall-clock
							// deadline, for example 1.5 becomes 1500 ms plus the current time. The
							// long cast drops any fractional millisecond.
							long endTime = (long) (payload.duration() * 1000f) + System.currentTimeMillis();
							EasingFunctions.EaseType easing = payload.easing();

							CameraUtil.cameraSetHandle(playerPos, vec3String, yaw, pitch, enableMoveX, enableMoveY, enableMoveZ, enableMoveYaw, enableMovePitch, endTime, easing);
						},
						(payload, context) -> {
						}
				)
		);

		registrar.playBidirectional(
				CameraPayload.RaycastOptions.TYPE,
				CameraPayload.RaycastOptions.CODEC,
				new DirectionalPayloadHandler<>(
						(payload, context) -> {
							CameraUtil.cameraRayCastHandle(payload.state(), payload.distance());
						},
						(payload, context) -> {
						}
				)
		);

		registrar.playBidirectional(
				CameraPayload.ZoomOptions.TYPE,
				CameraPayload.ZoomOptions.CODEC,
				new DirectionalPayloadHandler<>(
						(payload, context) -> {
							Minecraft minecraft = Minecraft.getInstance();
							boolean state = payload.state();
							float zoom = payload.zoom();
							float duration = payload.duration();
							EasingFunctions.EaseType easing = payload.easing();
							// The FOV is read from the client options when the payload arrives, so
							// CameraUtil receives the value the player had at that moment.
							float fov = (float) minecraft.options.fov().get();

							CameraUtil.cameraZoomHandle(state, zoom, duration, easing, fov);
						},
						(payload, context) -> {
						}
				)
		);

		registrar.playBidirectional(
				CameraPayload.RestrictOptions.TYPE,
				CameraPayload.RestrictOptions.CODEC,
				new DirectionalPayloadHandler<>(
						(payload, context) -> {
							// Both corner vectors and the on/off state are forwarded unchanged.
							CameraUtil.cameraRestrictHandle(payload.state(), payload.vec1(), payload.vec2());
						},
						(payload, context) -> {
						}
				)
		);

		registrar.playBidirectional(
				CameraPayload.LockRotationOptions.TYPE,
				CameraPayload.LockRotationOptions.CODEC,
				new DirectionalPayloadHandler<>(
						(payload, context) -> {
							// The two flags state whether yaw and pitch may still change, and they
							// are passed through unchanged.
							CameraUtil.playerRotationHandle(payload.allowYaw(), payload.allowPitch());
						},
						(payload, context) -> {
						}
				)
		);

		registrar.playBidirectional(
				CameraPayload.ShakeOptions.TYPE,
				CameraPayload.ShakeOptions.CODEC,
				new DirectionalPayloadHandler<>(
						(payload, context) -> {
							// Intensity, duration and shake type are passed unchanged, with no
							// unit conversion, unlike the setting payload's duration.
							CameraUtil.cameraShakeHandle(payload.intensity(), payload.duration(), payload.shakeType());
						},
						(payload, context) -> {
						}
				)
		);

		registrar.playBidirectional(
				CameraPayload.RollOptions.TYPE,
				CameraPayload.RollOptions.CODEC,
				new DirectionalPayloadHandler<>(
						(payload, context) -> {
							CameraUtil.cameraRollHandle(payload.roll(), payload.duration(), payload.easing());
						},
						(payload, context) -> {
						}
				)
		);

		registrar.playBidirectional(
				CameraPayload.Normalize.TYPE,
				CameraPayload.Normalize.CODEC,
				new DirectionalPayloadHandler<>(
						(payload, context) -> {
							// context.player() is cast to LocalPlayer because this handler runs
							// only on the client.
							CameraUtil.cameraNormalize((LocalPlayer) context.player());
						},
						(payload, context) -> {
						}
				)
		);

		registrar.playBidirectional(
				CameraPayload.OffsetOptions.TYPE,
				CameraPayload.OffsetOptions.CODEC,
				new DirectionalPayloadHandler<>(
						(payload, context) -> {
							CameraUtil.cameraOffsetHandle(payload.offset());
						},
						(payload, context) -> {
						}
				)
		);

		registrar.playBidirectional(
				CameraPayload.FovScaleOptions.TYPE,
				CameraPayload.FovScaleOptions.CODEC,
				new DirectionalPayloadHandler<>(
						(payload, context) -> {
							// The scale value is forwarded unchanged to
							// CameraUtil.cameraFovEffectHandle.
							CameraUtil.cameraFovEffectHandle(payload.fovEffectScale());
						},
						(payload, context) -> {
						}
				)
		);
	}
}
