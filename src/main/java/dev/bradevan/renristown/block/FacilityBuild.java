/*
 * Shared build logic for Buildable facility blocks, used by the blocks' placement and click
 * handlers on the server. report asks FacilityScanner for the site's progress and the items still
 * missing, and sends them to the player. tryComplete checks town range first, then
 * FacilityScanner's requirements, falling back to report when something is lacking. On success it
 * sets BUILT in the block state, registers the service in TownData, and plays a sound and
 * particles.
 */
package dev.bradevan.renristown.block;

import dev.bradevan.renristown.town.FacilityScanner;
import dev.bradevan.renristown.town.ServiceType;
import dev.bradevan.renristown.town.TownData;
import dev.bradevan.renristown.town.TownRangeVisualizer;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * ブロック建築の進捗/完成処理 (Buildable 共通)。
 */
public final class FacilityBuild {

    private FacilityBuild() {}

    /** 現状の進捗と不足分をプレイヤーに告知 */
    public static void report(ServerLevel level, BlockPos pos, ServiceType type, Player player) {
        Map<FacilityScanner.Need, Integer> missing = FacilityScanner.missing(level, pos, type);
        int progress = FacilityScanner.progress(level, pos, type);
        // An empty missing map means every requirement is met, so only the ready message is sent
        // and progress is not shown.
        if (missing.isEmpty()) {
            player.sendSystemMessage(Component.translatable("build.renristown.ready"));
            return;
        }
        player.sendSystemMessage(Component.translatable("build.renristown.remaining_header", progress));
        // One chat line per missing need, naming it through its translation key and giving the
        // count still lacking.
        for (Map.Entry<FacilityScanner.Need, Integer> e : missing.entrySet()) {
            player.sendSystemMessage(Component.translatable("build.renristown.remaining_line",
                    Component.translatable(e.getKey().descKey()), e.getValue()));
        }
    }

    /** 充足時かつ町範囲内なら完成扱いにする (未達なら不足告知) */
    public static void tryComplete(ServerLevel level, BlockPos pos, BlockState state, ServiceType type, Player player) {
        TownData town = TownData.get(level);
        // Range is checked before requirements, so a fully built site outside the town only gets
        // the radius message and is never registered.
        if (!TownRangeVisualizer.isInTown(town, pos)) {
            player.sendSystemMessage(Component.translatable("build.renristown.out_of_range", town.getRadius()));
            return;
        }
        if (!FacilityScanner.isSatisfied(level, pos, type)) {
            report(level, pos, type, player);
            return;
        }
        // The block state is switched to built before the service is added to TownData, so the two
        // change together in one call.
        level.setBlock(pos, state.setValue(Buildable.BUILT, true), Block.UPDATE_ALL);
        town.addService(pos, type);
        player.sendSystemMessage(Component.translatable("build.renristown.completed",
                Component.translatable(type.translationKey())));
        // A null player makes the sound audible to everyone nearby, including the player who
        // clicked.
        level.playSound(null, pos, SoundEvents.PLAYER_LEVELUP, SoundSource.BLOCKS, 0.7f, 1.4f);
        // Spawns 30 particles centred half a block in from the corner and 1.2 above the block's
        // base, spread 1.5 horizontally and 0.8 vertically, with zero speed.
        level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5, 30, 1.5, 0.8, 1.5, 0.0);
    }
}
