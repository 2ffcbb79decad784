/*
 * Every 8th server tick, this draws the town's boundary circle in particles for overworld players
 * who hold a range checker or a `Buildable` block item, or who stand near a built antenna. Nothing
 * is drawn unless the town is established and has a hall, because the circle is centred on the
 * hall. The circle is green when the player is inside and red when outside, and an action-bar
 * message reports the same state and the radius. Players holding a facility block also see a
 * dotted square around the cell they aim at. Every particle goes to one player only.
 */
package dev.bradevan.renristown.town;

import dev.bradevan.renristown.block.Buildable;
import dev.bradevan.renristown.block.RangeAntennaBlock;
import dev.bradevan.renristown.item.RangeCheckerItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.joml.Vector3f;

/**
 * 範囲測定器か施設ブロックを手に持っている間、または町アンテナの近くにいる間、町の有効半径を地表に
 * パーティクルの環で描く(サーバーが各プレイヤーに個別送信する)。
 * 施設ブロックを持っているときは、視線の先に置いた場合のおおよその占有範囲もあわせて点線で示す。
 * 8 tick ごとの更新・環上の表示点数上限で負荷を抑える。
 */
@EventBusSubscriber(modid = "renristown")
public final class TownRangeVisualizer {

    /**
     * Ticks between redraws: with the modulo check, drawing happens on ticks 0, 8, 16 and so on.
     */
    private static final int INTERVAL = 8;
    /** これより遠い環の区分は描かない(無駄な送信を避ける)。 */
    private static final int VIEW = 128;
    /** 環の表示する上限点数。 */
    private static final int MAX_POINTS = 660;

    /** 範囲内の環の色(緑)/ 範囲外の環の色(赤)。 */
    private static final int COLOR_IN = 0xFF5FD37A;
    /**
     * Only the RGB bytes reach `dust()`; the FF alpha is dropped.
     */
    private static final int COLOR_OUT = 0xFFD35F5F;
    /** 施設の占有範囲目安の色(黄みの区画線)。 */
    private static final int COLOR_AREA = 0xFFE8C060;

    /**
     * Not instantiable; the `EventBusSubscriber` annotation registers the static handler below.
     */
    private TownRangeVisualizer() {
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Skips seven of every eight ticks, so the per-player work below runs at most once per 8
        // ticks.
        if (event.getServer().getTickCount() % INTERVAL != 0) {
            return;
        }
        ServerLevel level = event.getServer().getLevel(Level.OVERWORLD);
        if (level == null) {
            return;
        }
        // The town state is read from the overworld only, so players in other dimensions are never
        // handled.
        TownData town = TownData.get(level);
        if (!town.isEstablished()) {
            return;
        }
        BlockPos hall = town.getHallPos();
        if (hall == null) {
            return;
        }
        for (ServerPlayer player : level.players()) {
            boolean facility = holdingFacility(player);
            // Standing near an antenna counts like holding the checker: it gives the circle and
            // the message, but not the facility footprint.
            boolean checker = holdingChecker(player) || nearAntenna(town, player);
            if (!facility && !checker) {
                continue;
            }
            // This one result drives both the circle's colour and the message text.
            boolean inside = isInTown(town, player.blockPosition());
            drawBoundaryNear(level, player, hall, town.getRadius(), inside);
            if (facility) {
                drawFacilityArea(level, player);
            }
            tellStatus(player, town, inside);
        }
    }

    /** 主手か副手に施設ブロックを持っているか。 */
    private static boolean holdingFacility(ServerPlayer player) {
        // Both hands are checked in turn, and a match in either returns at once.
        for (ItemStack stack : new ItemStack[]{player.getMainHandItem(), player.getOffhandItem()}) {
            // Only block items whose block implements `Buildable` qualify; other block items do
            // not.
            if (stack.getItem() instanceof BlockItem block && block.getBlock() instanceof Buildable) {
                return true;
            }
        }
        return false;
    }

    /** 既に建っている町アンテナの近く(この範囲内)なら、境界の可視化は続ける。 */
    private static boolean nearAntenna(TownData town, ServerPlayer player) {
        double reach = RangeAntennaBlock.SHOW_RANGE;
        // Antenna positions are stored as packed longs and unpacked with `BlockPos.of`.
        for (long packed : town.antennas()) {
            BlockPos pos = BlockPos.of(packed);
            // The player's own Y is passed, so only the horizontal offset to the antenna block's
            // centre counts; squared distances avoid a square root.
            if (player.distanceToSqr(pos.getX() + 0.5, player.getY(), pos.getZ() + 0.5) <= reach * reach) {
                return true;
            }
        }
        return false;
    }

    /** 主手か副手に範囲測定器を持っているか。 */
    private static boolean holdingChecker(ServerPlayer player) {
        return player.getMainHandItem().getItem() instanceof RangeCheckerItem
                || player.getOffhandItem().getItem() instanceof RangeCheckerItem;
    }

    /** 座標が町(半径内)に含まれるか。中枢がなければ false。 */
    public static boolean isInTown(TownData town, BlockPos pos) {
        // Height is ignored: the test is a vertical cylinder around the hall.
        BlockPos hall = town.getHallPos();
        if (hall == null) {
            return false;
        }
        int radius = town.getRadius();
        double dx = pos.getX() - hall.getX();
        double dz = pos.getZ() - hall.getZ();
        // The bound is inclusive, and the cast to double keeps `radius * radius` from int
        // overflow. For radius 64, an offset of (64, 0) is inside and (64, 1) is outside.
        return dx * dx + dz * dz <= (double) radius * radius;
    }

    /** プレイヤーの近くに見える範囲の境界線を点で描く(全周ではなく近いところだけ)。 */
    private static void drawBoundaryNear(ServerLevel level, ServerPlayer player, BlockPos hall,
                                         int radius, boolean inside) {
        // Large dust (scale 5.4) so the circle reads from a distance.
        DustParticleOptions dust = dust(inside ? COLOR_IN : COLOR_OUT, 5.4f);
        int points = 0;
        // The full circle is split into 660 equal angles. For radius 64 the circumference is about
        // 402 blocks, so points fall about 0.6 blocks apart and some round onto the same block.
        int steps = MAX_POINTS;
        for (int i = 0; i < steps && points < MAX_POINTS; i++) {
            double angle = 2.0 * Math.PI * i / steps;
            // Circle points are rounded onto the block grid so each can be lifted to that column's
            // surface.
            int x = hall.getX() + (int) Math.round(Math.cos(angle) * radius);
            int z = hall.getZ() + (int) Math.round(Math.sin(angle) * radius);
            // Points more than 128 blocks away horizontally are skipped, so only the arc near the
            // player is sent.
            if (player.distanceToSqr(x + 0.5, player.getY(), z + 0.5) > VIEW * VIEW) {
                continue;
            }
            // The surface height ignores leaves, so the circle sits on the ground under trees
            // rather than on canopies.
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            // Sends to this player only, with long-distance rendering forced on: one particle with
            // no spread and no speed.
            level.sendParticles(player, dust, true, x + 0.5, y + 0.4, z + 0.5, 1, 0, 0, 0, 0);
            points++;
        }
    }

    /** プレイヤーが見ている位置に施設を置いた場合の占有範囲(中心から半径3の正方形)を表示する点線。 */
    private static void drawFacilityArea(ServerLevel level, ServerPlayer player) {
        // No footprint is drawn when nothing within reach is targeted.
        BlockPos aim = aimedPos(player);
        if (aim == null) {
            return;
        }
        DustParticleOptions dust = dust(COLOR_AREA, 1.1f);
        // The square runs from aim−r to aim+r on both axes; for r = 3 that is 7×7 blocks.
        int r = FacilityScanner.RADIUS;
        for (int d = -r; d <= r; d++) {
            // Each step adds one point to each of the four edges. For r = 3 that is 7 × 4 = 28
            // sends, and each corner is sent twice, once from a row and once from a column.
            int[][] edgePoints = {{aim.getX() + d, aim.getZ() - r}, {aim.getX() + d, aim.getZ() + r},
                    {aim.getX() - r, aim.getZ() + d}, {aim.getX() + r, aim.getZ() + d}};
            for (int[] p : edgePoints) {
                int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, p[0], p[1]);
                level.sendParticles(player, dust, true, p[0] + 0.5, y + 0.3, p[1] + 0.5, 1, 0, 0, 0, 0);
            }
        }
    }

    /** プレイヤーが視線の先に対して設置される座標(6ブロック以内)。 */
    private static BlockPos aimedPos(ServerPlayer player) {
        // Ray of 6 blocks from the eyes; fluids are not hit.
        HitResult hit = player.pick(6.0, 0.0f, false);
        // A miss also comes back as a `BlockHitResult` with type MISS, so the type check is needed
        // as well as the instanceof check.
        if (!(hit instanceof BlockHitResult block) || hit.getType() != HitResult.Type.BLOCK) {
            return null;
        }
        // The neighbour on the hit face is the cell a block placed against that face would fill.
        return block.getBlockPos().relative(block.getDirection());
    }

    private static void tellStatus(ServerPlayer player, TownData town, boolean inside) {
        // `true` sends the message to the action bar; the radius fills the translation's argument.
        player.displayClientMessage(Component.translatable(
                inside ? "range.renristown.inside" : "range.renristown.outside",
                town.getRadius()), true);
    }

    /** ARGB の色(アルファは無視)を、パーティクルの点の色に変える。 */
    private static DustParticleOptions dust(int argb, float scale) {
        // Pulls each colour byte into 0..1. For 0xFF5FD37A: 0x5F = 95 gives 0.373, 0xD3 = 211
        // gives 0.827, and 0x7A = 122 gives 0.478.
        float r = ((argb >> 16) & 0xFF) / 255.0f;
        float g = ((argb >> 8) & 0xFF) / 255.0f;
        float b = (argb & 0xFF) / 255.0f;
        return new DustParticleOptions(new Vector3f(r, g, b), scale);
    }
}
