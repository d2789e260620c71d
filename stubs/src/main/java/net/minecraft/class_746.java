// Stand-in for Minecraft's ClientPlayerEntity (class_746): its messages show in chat.
package net.minecraft;

public class class_746 extends class_1657 {
    public class_746(String name, class_243 pos) { super(name, pos); }

    @Override
    public void method_7353(class_2561 message, boolean overlay) { System.out.println("[chat] " + message.string()); }
}
