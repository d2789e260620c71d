package com.bravetec.mixin;

import com.bravetec.combat.CombatTracker;

import net.minecraft.class_243;
import net.minecraft.class_2743;
import net.minecraft.class_310;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin sur ClientPlayNetworkHandler pour intercepter
 * les paquets de vélocité entrants.
 *
 * Quand le serveur applique une vélocité à notre joueur,
 * il envoie un EntityVelocityUpdateS2CPacket.
 */
@Mixin(class_634.class)
public abstract class ClientPlayNetworkHandlerMixin {

    /**
     * Injecting at HEAD runs this before the handler applies the velocity, on every call,
     * including the network-thread pass that the thread check drops.
     */
    @Inject(
        method = "method_11132",
        at = @At("HEAD")
    )
    private void onVelocityUpdate(class_2743 packet, CallbackInfo ci) {
        class_310 mc = class_310.method_1551();
        // There is no local player before joining a world or during disconnect, so there is no id
        // to compare against.
        if (mc.field_1724 == null) return;
        // Le paquet passe d'abord par le thread réseau, puis revient sur le thread client : ne compter que là
        if (!mc.method_18854()) return;

        // Ignorer si ce n'est pas notre joueur
        if (packet.method_11818() != mc.field_1724.method_5628()) return;

        class_243 velocity = packet.method_73085();
        // Only X and Z are read, so a purely vertical push never counts as knockback.
        double vx = velocity.field_1352;
        double vz = velocity.field_1350;

        // On vérifie qu'il y a une composante horizontale
        if (Math.abs(vx) < 0.001 && Math.abs(vz) < 0.001) return; // trop faible, probablement du bruit

        // Signale au CombatTracker qu'on a pris du kb
        CombatTracker.getInstance().onKnockbackReceived();
    }
}
