package dev.bradevan.renristown.town;

import dev.bradevan.renristown.entity.ResidentEntity;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.AABB;

/**
 * Friends bring tokens of their regard. Residents with friendship 5+ may
 * add a few items matching their personality to the town warehouse, and
 * every player is told about it.
 */
public final class TownGift {

    private TownGift() {
    }

    /** Only residents with at least this friendship give gifts. */
    private static final int MIN_FRIENDSHIP = 5;
    /** At most this many residents give a gift in one day (whole town). */
    private static final int MAX_GIVERS_PER_DAY = 2;
    /** Chance per eligible resident per day. */
    private static final int GIFT_CHANCE = 3; // 1 in 3

    private static String[] giftsFor(ResidentEntity.Personality personality) {
        return switch (personality) {
            // The switch expression covers every personality; adding a new one fails to compile
            // until it gets a pool here.
            case GOURMET -> new String[]{"minecraft:cooked_beef", "minecraft:pumpkin_pie", "minecraft:bread", "minecraft:cooked_salmon"};
            case HARDWORKER -> new String[]{"minecraft:oak_log", "minecraft:coal", "minecraft:iron_ingot", "minecraft:cobblestone"};
            case NIGHTOWL -> new String[]{"minecraft:torch", "minecraft:glowstone_dust", "minecraft:lantern", "minecraft:candle"};
            case EASYGOING -> new String[]{"minecraft:poppy", "minecraft:oak_sapling", "minecraft:dandelion", "minecraft:cornflower"};
        };
    }

    /**
     * The day's gifts. Each eligible resident has a 1 in GIFT_CHANCE chance
     * to add item(s) to the town warehouse, and a chat line lets every
     * player know a friend thought of them.
     */
    public static void processGifts(ServerLevel level, TownData town) {
        if (town.getHallPos() == null) {
            return;
        }
        RandomSource random = level.random;
        List<ResidentEntity> residents = level.getEntitiesOfClass(ResidentEntity.class,
            new AABB(town.getHallPos()).inflate(town.getRadius()),
            r -> r.isAlive() && r.getFriendship() >= MIN_FRIENDSHIP
                && !r.isChildResident());
        if (residents.isEmpty()) {
            return;
        }
        int givers = 0;
        // Residents are taken in the order the level returns them, so earlier ones get the first
        // chance at the two slots.
        for (ResidentEntity resident : residents) {
            if (givers >= MAX_GIVERS_PER_DAY) {
                break;
            }
            // Anything other than 0 from nextInt(3) skips the resident, giving the 1 in 3 chance.
            if (random.nextInt(GIFT_CHANCE) != 0) {
                continue;
            }
            String[] pool = giftsFor(resident.getPersonality());
            String itemId = pool[random.nextInt(pool.length)];
            // Friendship 9 or more doubles the gift to 2 items.
            int count = 1 + (resident.getFriendship() >= 9 ? 1 : 0);
            // Stock goes in before the announcement, so the message describes what was actually
            // added.
            town.addStock(itemId, count);
            givers++;
            announce(level, resident, itemId, count);
        }
    }

    private static void announce(ServerLevel level, ResidentEntity resident, String itemId, int count) {
        // The ids in the pools are fixed, well-formed item ids, so parsing them cannot fail.
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemId));
        Component message = Component.translatable("gift.renristown.received",
            resident.getName(), item.getDescription(), count);
        // Only players in this level are told, not those in other dimensions.
        for (ServerPlayer player : level.players()) {
            player.sendSystemMessage(message);
        }
    }
}
