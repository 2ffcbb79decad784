// Stand-in for Minecraft's EntityDataSerializers, written for this mod.
package net.minecraft.network.syncher;

/**
 * Only int, long and string serializers exist.
 */
public final class EntityDataSerializers {
    private EntityDataSerializers() {}

    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>(Integer.class);
    public static final EntityDataSerializer<Long> LONG = new EntityDataSerializer<>(Long.class);
    public static final EntityDataSerializer<String> STRING = new EntityDataSerializer<>(String.class);
}
