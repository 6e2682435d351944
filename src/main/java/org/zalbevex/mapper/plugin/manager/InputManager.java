/*
 * Controls client input in three ways: permissions that cancel denied key bindings, cooldowns that
 * block a binding for a set number of calls after it is pressed, and scripted operations that
 * simulate key or mouse presses over later ticks. Permissions and cooldowns are set up from the
 * game options by their init methods. They take effect whenever handleInputEvents,
 * handleCooldownEvents and Operate.tick are called. Each cancel goes through mapperplugin$reset on
 * the KeyMappingInvoker mixin interface, and all state is static.
 */
package org.zalbevex.mapper.plugin.manager;

import static org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_1;
import static org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_2;
import static org.lwjgl.glfw.GLFW.GLFW_PRESS;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.LocalPlayer;

import org.apache.commons.compress.utils.Lists;
import org.zalbevex.mapper.plugin.command.Input.CooldownTarget;
import org.zalbevex.mapper.plugin.command.argument.enums.InputOperateArgumentType;
import org.zalbevex.mapper.plugin.command.argument.enums.InputPermissionArgumentType.Enum;
import org.zalbevex.mapper.plugin.mixin.KeyMappingInvoker;
import org.zalbevex.mapper.plugin.mixin.MouseHandlerInvoker;

public class InputManager {
    /**
     * Read when the class loads, so the class must first be used after the client instance exists.
     */
    private static final Minecraft minecraft = Minecraft.getInstance();
    private static final Options options = minecraft.options;

    public static class Permissions {
        /**
         * Once setPermissions has run, holds a flag for every Enum constant, parents included.
         * getPermission unboxes the stored value and throws on a constant that has no entry.
         */
        private static final EnumMap<Enum, Boolean> permissions = new EnumMap<>(Enum.class);
        private static final EnumMap<Enum, List<KeyMappingInvoker>> keyMappingMap = new EnumMap<>(Enum.class);

        /**
         * Grants every permission first so each constant has a flag, then links each permission to
         * the option key bindings it governs. HOTBAR_KEYS receives the whole hotbar slot array
         * through the varargs parameter.
         */
        public static void init(Options options) {
            // init permissions
            setPermissions(true);
            // move
            setKeyMappingMap(Enum.MOVE_FORWARD, options.keyUp);
            setKeyMappingMap(Enum.MOVE_BACKWARD, options.keyDown);
            setKeyMappingMap(Enum.MOVE_LEFT, options.keyLeft);
            setKeyMappingMap(Enum.MOVE_RIGHT, options.keyRight);
            setKeyMappingMap(Enum.JUMP, options.keyJump);
            setKeyMappingMap(Enum.SNEAK, options.keyShift);
            setKeyMappingMap(Enum.SPRINT, options.keySprint);
            // mouse
            setKeyMappingMap(Enum.MOUSE_ATTACK, options.keyAttack);
            setKeyMappingMap(Enum.MOUSE_USE, options.keyUse);
            setKeyMappingMap(Enum.MOUSE_PICK_ITEM, options.keyPickItem);
            // other
            setKeyMappingMap(Enum.PERSPECTIVE, options.keyTogglePerspective);
            setKeyMappingMap(Enum.SMOOTH_CAMERA, options.keySmoothCamera);
            setKeyMappingMap(Enum.HOTBAR_KEYS, options.keyHotbarSlots);
            setKeyMappingMap(Enum.SOCIAL_INTERACTION, options.keySocialInteractions);
            setKeyMappingMap(Enum.INVENTORY, options.keyInventory);
            setKeyMappingMap(Enum.ADVANCEMENT, options.keyAdvancements);
            setKeyMappingMap(Enum.SWAP_HAND, options.keySwapOffhand);
            setKeyMappingMap(Enum.DROP_ITEM, options.keyDrop);
            setKeyMappingMap(Enum.CHAT, options.keyChat);
            setKeyMappingMap(Enum.PLAYER_LIST, options.keyPlayerList);
        }

        /**
         * Calls mapperplugin$reset on every key binding linked to a denied permission. A
         * permission with no linked bindings falls back to an empty list and does nothing.
         */
        public static void handleInputEvents() {
            for (Enum leafPermission : permissions.keySet()) {
                if (!getPermission(leafPermission)) {
                    keyMappingMap.getOrDefault(leafPermission, Lists.newArrayList()).forEach(KeyMappingInvoker::mapperplugin$reset);
                }
            }
        }

        private static void setKeyMappingMap(Enum permission, KeyMapping... keyMappings) {
            List<KeyMappingInvoker> invokerList = new ArrayList<>();
            for (KeyMapping key : keyMappings) {
                // The cast succeeds only if KeyMapping implements KeyMappingInvoker through the
                // mixin; otherwise it throws ClassCastException.
                invokerList.add((KeyMappingInvoker) key);
            }
            keyMappingMap.put(permission, invokerList);
        }

        public static void setPermissions(boolean granted) {
            for (Enum permission : Enum.values()) {
                permissions.put(permission, granted);
            }
        }

        /**
         * Recurses through getChild to collect the leaves under a permission, and a constant with
         * no children is its own single leaf. For example, with children A and B, where B has
         * children B1 and B2, the result is A, B1, B2.
         */
        private static List<Enum> getAllLeafPermissions(Enum type) {
            List<Enum> leafPermissions = new ArrayList<>();
            for (Enum child : type.getChild()) {
                leafPermissions.addAll(getAllLeafPermissions(child));
            }
            if (leafPermissions.isEmpty()) {
                leafPermissions.add(type);
            }
            return leafPermissions;
        }

        /**
         * Writes only the leaf flags, so a parent's own entry keeps whatever setPermissions last
         * gave it.
         */
        public static void setPermission(Enum type, boolean granted) {
            List<Enum> leafPermissions = getAllLeafPermissions(type);
            for (Enum leaf : leafPermissions) {
                permissions.put(leaf, granted);
            }
        }

        public static boolean getPermission(Enum type) {
            return permissions.get(type);
        }

        /**
         * Returns the live map, so changes made through it reach handleInputEvents directly.
         */
        public static EnumMap<Enum, Boolean> getPermissions() {
            return permissions;
        }
    }

    public static class Cooldowns {
        private static final EnumMap<CooldownTarget, CooldownController> cooldownTargetMap = new EnumMap<>(CooldownTarget.class);

        public static void init(Options options) {
            setCooldownTargetMap(CooldownTarget.ATTACK, options.keyAttack);
            setCooldownTargetMap(CooldownTarget.USE, options.keyUse);
            setCooldownTargetMap(CooldownTarget.SPACE, options.keyJump);
        }

        public static void handleCooldownEvents() {
            cooldownTargetMap.values().forEach(CooldownController::cooldownTimer);
        }

        private static void setCooldownTargetMap(CooldownTarget cooldownTarget, KeyMapping keyMapping) {
            cooldownTargetMap.put(cooldownTarget, new CooldownController(keyMapping));
        }

        private static List<CooldownTarget> getAllLeafCooldowns(CooldownTarget type) {
            List<CooldownTarget> leafCooldowns = new ArrayList<>();
            for (CooldownTarget child : type.getChild()) {
                leafCooldowns.addAll(getAllLeafCooldowns(child));
            }
            if (leafCooldowns.isEmpty()) {
                leafCooldowns.add(type);
            }
            return leafCooldowns;
        }

        public static void setCooldownTargets(int tick) {
            setCooldownTarget(CooldownTarget.ALL, tick);
        }

        public static void setCooldownTarget(CooldownTarget target, int tick) {
            List<CooldownTarget> leafCooldowns = getAllLeafCooldowns(target);
            // Each leaf must have been registered by init; otherwise get returns null and the
            // assignment throws NullPointerException. Only the maximum changes, so a cooldown
            // already running finishes with its old count.
            leafCooldowns.forEach(cooldownTarget -> cooldownTargetMap.get(cooldownTarget).maxCooldownTick = tick);
        }

        public static class CooldownController {
            private final KeyMapping keyMapping;
            /**
             * -1 means no cooldown: a press copies -1 into cooldownTick, which is not above zero,
             * so nothing is blocked.
             */
            private int maxCooldownTick = -1;
            private int cooldownTick = -1;

            private CooldownController(KeyMapping keyMapping) {
                this.keyMapping = keyMapping;
            }

            /**
             * A press while idle starts the countdown but is not itself blocked. With
             * maxCooldownTick 3, the press sets cooldownTick to 3. The next three calls reset the
             * binding while counting down to 2, 1 and 0, and the fourth call checks isDown again.
             */
            public void cooldownTimer() {
                if (cooldownTick > 0) {
                    cooldownTick--;
                    resetKeyBind();
                } else if (keyMapping.isDown()) {
                    cooldownTick = maxCooldownTick;
                }
            }

            private void resetKeyBind() {
                KeyMappingInvoker keyMappingInvoker = (KeyMappingInvoker) keyMapping;
                keyMappingInvoker.mapperplugin$reset();
            }
        }
    }

    /**
     * 事件同步操作
     */
    public static class Operate {
        private static final HashMap<KeyMapping, Integer> operateKeyBindTask = new HashMap<>();
        private static final HashMap<Integer, Integer> operateMouseTask = new HashMap<>();

        /**
         * Movement and sneak queue a key task, and ATTACK and USE queue a mouse task, both for
         * tick to play out. JUMP and DROP_ITEM act on the player at once, and constants not listed
         * do nothing.
         */
        public static void OperateHandler(LocalPlayer player, InputOperateArgumentType.Enum operate) {
            switch (operate) {
                // input
                case MOVE_FORWARD -> createOperateTask(options.keyUp);
                case MOVE_BACKWARD -> createOperateTask(options.keyDown);
                case MOVE_LEFT -> createOperateTask(options.keyLeft);
                case MOVE_RIGHT -> createOperateTask(options.keyRight);
                case SNEAK -> createOperateTask(options.keyShift);
                // mouse
                case ATTACK -> createOperateMouseTask(GLFW_MOUSE_BUTTON_1);
                case USE -> createOperateMouseTask(GLFW_MOUSE_BUTTON_2);
                // other
                case JUMP -> player.jumpFromGround();
                case DROP_ITEM -> player.drop(false);
            }
        }

        private static void createOperateTask(KeyMapping keyMapping) {
            // The value counts ticks, so issuing the same key again before it finishes restarts it
            // from 0.
            operateKeyBindTask.put(keyMapping, 0);
        }

        /**
         * The task starts pressed. After the first tick the stored value becomes 0, the release
         * action, so the next tick sends a release and removes the task.
         */
        private static void createOperateMouseTask(int key) {
            operateMouseTask.put(key, GLFW_PRESS);
        }

        /**
         * Both loops remove entries through their iterators, so finished tasks can be dropped
         * during iteration without ConcurrentModificationException.
         */
        public static void tick() {
            Iterator<Map.Entry<KeyMapping, Integer>> keyBindIterator = operateKeyBindTask.entrySet().iterator();
            while (keyBindIterator.hasNext()) {
                Map.Entry<KeyMapping, Integer> entry = keyBindIterator.next();
                KeyMapping key = entry.getKey();
                int value = entry.getValue();
                switch (value) {
                    // Holds a key down for two calls and releases it on the third. 0 sets the key
                    // down and becomes 1, 1 sets it down and becomes 2, and 2 releases it and
                    // removes the task.
                    case 0, 1 -> {
                        key.setDown(true);
                        entry.setValue(value + 1);
                    }
                    case 2 -> {
                        key.setDown(false);
                        keyBindIterator.remove();
                    }
                    default -> keyBindIterator.remove();
                }
            }
            long window = minecraft.getWindow().getWindow();
            MouseHandlerInvoker mouseHandler = (MouseHandlerInvoker) minecraft.mouseHandler;
            Iterator<Map.Entry<Integer, Integer>> mouseIterator = operateMouseTask.entrySet().iterator();
            while (mouseIterator.hasNext()) {
                Map.Entry<Integer, Integer> entry = mouseIterator.next();
                int key = entry.getKey();
                int value = entry.getValue();
                // Sends the mouse handler a button event with no modifiers. The stored value is
                // the GLFW action: GLFW_PRESS on the first call and 0, which is GLFW_RELEASE,
                // afterwards.
                mouseHandler.mapperplugin$onPress(window, key, value, 0);
                // Once a release has been sent the task ends; otherwise the value becomes 0, so
                // the next call sends the release.
                if (value == 0) {
                    mouseIterator.remove();
                }
                entry.setValue(0);
            }
        }

        /**
         * Drops pending tasks before their release step. Only KeyMapping.setAll runs here, and no
         * mouse release event is sent.
         */
        public static void reset() {
            KeyMapping.setAll();
            operateKeyBindTask.clear();
            operateMouseTask.clear();
        }
    }
}
