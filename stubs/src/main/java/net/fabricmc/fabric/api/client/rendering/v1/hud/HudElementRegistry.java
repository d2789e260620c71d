// Stand-in for Fabric API's HudElementRegistry: elements render in the order added.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;

public class HudElementRegistry {
    public static final List<HudElement> ELEMENTS = new ArrayList<>();

    /**
     * The id is ignored here; Fabric keeps elements under it.
     */
    public static void addLast(class_2960 id, HudElement element) { ELEMENTS.add(element); }
}
