/*
 * Sets up the client side of the mod: registers two key bindings, F6 and F7, in one shared
 * category. At the end of every client tick it polls them to toggle recording in the CombatTracker
 * singleton and the StatsRenderer HUD, then advances the tracker. StatsRenderer.render is added as
 * the last HUD element.
 */
package com.bravetec;

import com.bravetec.combat.CombatTracker;
import com.bravetec.combat.StatsRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

public class BraveTecMod implements ClientModInitializer {
    public static final String MOD_ID = "pvp-analyzer";

    private static final class_304.class_11900 CATEGORY =
            class_304.class_11900.method_74698(class_2960.method_60655(MOD_ID, "main"));

    private static class_304 startStopKey;
    private static class_304 toggleHudKey;

    @Override
    public void onInitializeClient() {
        startStopKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "Start/Stop Recording", class_3675.class_307.field_1668, GLFW.GLFW_KEY_F6, CATEGORY
        ));
        toggleHudKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "Toggle Stats HUD", class_3675.class_307.field_1668, GLFW.GLFW_KEY_F7, CATEGORY
        ));

        CombatTracker tracker = CombatTracker.getInstance();

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // While field_1724 is null the whole tick is skipped, including key polling and
            // tracker.tick.
            if (client.field_1724 == null) return;

            if (startStopKey.method_1436()) tracker.toggleRecording();
            if (toggleHudKey.method_1436()) StatsRenderer.toggleHud();

            // tick runs after the toggles, so a session started by this tick's F6 press is already
            // updated on the same tick.
            tracker.tick();
        });

        HudElementRegistry.addLast(
                class_2960.method_60655(MOD_ID, "stats_hud"),
                (context, tickCounter) -> StatsRenderer.render(context)
        );
    }
}
