// Stand-in for Minecraft's PlayerEntity (class_1657).
package net.minecraft;

public class class_1657 extends class_1297 {
    public final String name;
    public boolean blocking = false;
    /**
     * Cooldown here ignores the held item; Minecraft's follows attack speed.
     */
    public int ticksSinceAttack = Integer.MAX_VALUE / 2;
    public class_1799 mainHand = new class_1799(new class_1792("air"));

    public class_1657(String name, class_243 pos) { super(pos); this.name = name; }

    public boolean method_6039() { return blocking; }

    // a sword's pace: 12.5 ticks to full cooldown
    public float method_7261(float tickDelta) { return Math.min(1.0F, (ticksSinceAttack + tickDelta) / 12.5F); }

    public class_1799 method_6047() { return mainHand; }

    public void method_7353(class_2561 message, boolean overlay) { }
}
