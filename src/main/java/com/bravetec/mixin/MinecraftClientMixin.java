/*
 * Injects at the head of method_1536, so each call reports the crosshair target to the
 * CombatTracker singleton before the attack body runs.
 */
package com.bravetec.mixin;

import com.bravetec.combat.CombatTracker;

import net.minecraft.class_1657;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_3966;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hands each left click (MinecraftClient.doAttack) to the CombatTracker:
 * a player under the crosshair is a hit, nothing under it a miss.
 */
@Mixin(class_310.class)
public abstract class MinecraftClientMixin {

    @Inject(
        method = "method_1536",
        at = @At("HEAD")
    )
    private void onDoAttack(CallbackInfoReturnable<Boolean> cir) {
        // The cast through Object reaches the fields of the class the mixin is applied to.
        class_239 target = ((class_310) (Object) this).field_1765;
        // With no target at all, the swing is reported neither as a hit nor as a miss.
        if (target == null) return;

        // A non-player entity, or a target of type field_1332, matches neither branch and is
        // ignored.
        if (target instanceof class_3966 entityHit && entityHit.method_17782() instanceof class_1657 player) {
            CombatTracker.getInstance().onAttackEntity(player);
        } else if (target.method_17783() == class_239.class_240.field_1333) {
            CombatTracker.getInstance().onSwingMiss();
        }
    }
}
