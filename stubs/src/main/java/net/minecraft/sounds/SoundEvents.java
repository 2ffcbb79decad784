// Stand-in for Minecraft's SoundEvents, written for this mod: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent BELL_BLOCK = SoundEvent.of("block.bell.use");
    public static final SoundEvent PLAYER_LEVELUP = SoundEvent.of("entity.player.levelup");
    public static final SoundEvent VILLAGER_CELEBRATE = SoundEvent.of("entity.villager.celebrate");
    public static final SoundEvent VILLAGER_YES = SoundEvent.of("entity.villager.yes");
    public static final SoundEvent CROP_BREAK = SoundEvent.of("block.crop.break");
    public static final SoundEvent CROP_PLANTED = SoundEvent.of("item.crop.plant");
    /**
     * These holders wrap each sound directly, unlike Minecraft, where they are references into the
     * sound event registry.
     */
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = Holder.direct(SoundEvent.of("ui.button.click"));
    public static final Holder<SoundEvent> NOTE_BLOCK_CHIME = Holder.direct(SoundEvent.of("block.note_block.chime"));
}
