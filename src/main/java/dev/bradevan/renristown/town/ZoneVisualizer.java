/*
 * Every 8th server tick, this runs for each overworld player holding the zoning tool in either
 * hand. It outlines every zone within 80 blocks in its kind's colour, names the zone under the
 * player in the action bar, and previews the rectangle from a pending corner to the player's
 * position. `draw` traces a rectangle's edges at surface height and raises a pillar at each
 * corner. Every send goes to that one player with long-distance rendering forced.
 */
package dev.bradevan.renristown.town;

import dev.bradevan.renristown.init.ModItems;
import dev.bradevan.renristown.item.ZoningToolItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.joml.Vector3f;

/**
 * 区画分けツールを持つプレイヤーの近くにある区画の囲いを、地面にパーティクルの線で描く。
 * 選択中の範囲と、いま立っている区画の名前もあわせて示す。
 */
@EventBusSubscriber(modid = "renristown")
public final class ZoneVisualizer {

    /**
     * Redraws on ticks 0, 8, 16 and so on.
     */
    private static final int INTERVAL = 8;
    /** これより遠い区画は描かない。 */
    private static final int VIEW = 80;
    /** 境界線の点の間隔(ブロック)。 */
    private static final int STEP = 1;
    /** 1回の描画で出す点数の上限。 */
    private static final int MAX_POINTS = 400;
    /** 四隅に立てる柱の点の数。 */
    private static final int PILLAR_H = 5;

    private ZoneVisualizer() {
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (event.getServer().getTickCount() % INTERVAL != 0) {
            return;
        }
        ServerLevel level = event.getServer().getLevel(Level.OVERWORLD);
        if (level == null) {
            return;
        }
        // Unlike the range circle, there is no establishment or hall check here; only the zone
        // list matters.
        TownData town = TownData.get(level);
        // Zones are drawn once per holder, and each send goes to that holder alone, forced so that
        // edges farther than the usual particle range still show.
        for (ServerPlayer player : level.players()) {
            if (!holdingTool(player)) {
                continue;
            }
            // 近くの区画をすべて描く。
            for (Zone z : town.zones()) {
                if (!nearby(player, z)) {
                    continue;
                }
                // Stored zones use the smaller, non-preview dust.
                draw(level, player, z.minX(), z.minZ(), z.maxX(), z.maxZ(), z.type().color, false);
            }
            // 立っている区画の名前をアクションバーに出す。
            ZoneType here = town.zoneAt(player.blockPosition());
            // Nothing is shown when the player stands in no zone.
            if (here != null) {
                player.displayClientMessage(Component.translatable("zonetool.renristown.standing",
                        Component.translatable(here.translationKey()).withStyle(
                                Style.EMPTY.withColor(here.color).withBold(true))), true);
            }
            // 選択中の範囲を、選んでいる種類の色で描く。
            BlockPos pending = ZoningToolItem.pendingCorner(player);
            if (pending != null) {
                BlockPos me = player.blockPosition();
                int color = ZoningToolItem.selected(player).color;
                // Min and max order the corners whichever way the player walked. For example,
                // corner (10, 5) and player (3, 8) give (3, 5) to (10, 8).
                draw(level, player, Math.min(pending.getX(), me.getX()), Math.min(pending.getZ(), me.getZ()),
                        Math.max(pending.getX(), me.getX()), Math.max(pending.getZ(), me.getZ()), color, true);
            }
        }
    }

    /** 区画の外周を地面に点で描き、四隅に柱を立てる。 */
    private static void draw(ServerLevel level, ServerPlayer player, int minX, int minZ, int maxX, int maxZ, int color, boolean preview) {
        // The preview uses larger dust than stored zones.
        DustParticleOptions dust = dust(color, preview ? 2.0f : 1.3f);
        int points = 0;
        // Top and bottom rows include the corners; a one-row zone sends each point once. The count
        // always grows by 2, so both loops together stop after 200 steps: a 300-wide zone draws
        // only 200 columns, and its sides are then skipped.
        for (int x = minX; x <= maxX && points < MAX_POINTS; x += STEP) {
            spawn(level, player, dust, x, minZ);
            if (maxZ != minZ) {
                spawn(level, player, dust, x, maxZ);
            }
            points += 2;
        }
        // Starting past minZ and stopping before maxZ avoids resending corners the row loop
        // already drew.
        for (int z = minZ + STEP; z < maxZ && points < MAX_POINTS; z += STEP) {
            spawn(level, player, dust, minX, z);
            if (maxX != minX) {
                spawn(level, player, dust, maxX, z);
            }
            points += 2;
        }
        // 四隅に柱を立てて、区画の範囲を分かりやすくする。
        DustParticleOptions pillar = dust(color, preview ? 2.4f : 1.8f);
        int[][] corners = {{minX, minZ}, {minX, maxZ}, {maxX, minZ}, {maxX, maxZ}};
        for (int[] c : corners) {
            double y = surfaceY(level, c[0], c[1]);
            // Five points spaced 0.7 apart, from 0.4 to 3.2 above the surface.
            for (int h = 0; h < PILLAR_H; h++) {
                level.sendParticles(player, pillar, true, c[0] + 0.5, y + 0.4 + h * 0.7, c[1] + 0.5, 1, 0, 0, 0, 0);
            }
        }
    }

    private static void spawn(ServerLevel level, ServerPlayer player, DustParticleOptions dust, int x, int z) {
        double y = surfaceY(level, x, z);
        level.sendParticles(player, dust, true, x + 0.5, y + 0.25, z + 0.5, 1, 0, 0, 0, 0);
    }

    private static double surfaceY(ServerLevel level, int x, int z) {
        // WORLD_SURFACE counts leaves, unlike the circle's heightmap, so zone lines can sit on
        // tree tops.
        return level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
    }

    private static DustParticleOptions dust(int argb, float scale) {
        float r = ((argb >> 16) & 0xFF) / 255.0f;
        float g = ((argb >> 8) & 0xFF) / 255.0f;
        float b = (argb & 0xFF) / 255.0f;
        return new DustParticleOptions(new Vector3f(r, g, b), scale);
    }

    /** プレイヤーが区画から水平に VIEW ブロック以内にいるか。 */
    private static boolean nearby(ServerPlayer player, Zone z) {
        // Clamping the player's position into the rectangle finds its nearest point, which gives
        // distance 0 inside the zone. For example, with x range 0..10 and the player at x = 15, cx
        // = 10 and dx = 5.
        double px = player.getX();
        double pz = player.getZ();
        double cx = Math.max(z.minX(), Math.min(px, z.maxX()));
        double cz = Math.max(z.minZ(), Math.min(pz, z.maxZ()));
        double dx = px - cx;
        double dz = pz - cz;
        return dx * dx + dz * dz <= VIEW * VIEW;
    }

    private static boolean holdingTool(ServerPlayer player) {
        // Either hand counts.
        return player.getMainHandItem().is(ModItems.ZONING_TOOL.get())
                || player.getOffhandItem().is(ModItems.ZONING_TOOL.get());
    }
}
