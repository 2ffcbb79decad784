/*
 * Marks a facility block whose construction state lives in the shared BUILT property and which
 * names its ServiceType.
 */
package dev.bradevan.renristown.block;

import dev.bradevan.renristown.town.ServiceType;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * 建築されるブロック (施設) のマーカーインタフェース。
 * BUILT プロパティで「建築中(false)/完成(true)」を表す。
 */
public interface Buildable {

    BooleanProperty BUILT = BooleanProperty.create("built");

    ServiceType type();
}
