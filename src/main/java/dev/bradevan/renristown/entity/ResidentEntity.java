package dev.bradevan.renristown.entity;

import dev.bradevan.renristown.blockentity.HarvestBoxBlockEntity;
import dev.bradevan.renristown.town.FacilityScanner;
import dev.bradevan.renristown.town.ServiceType;
import dev.bradevan.renristown.town.TownData;
import dev.bradevan.renristown.town.Workplace;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;

import org.jetbrains.annotations.Nullable;

/**
 * A town resident as a real mob: registered goals stroll them around, and
 * {@link #tick()} overrides the pure-stroll behaviour for the day's schedule —
 * walk to their workplace in the morning, head home in the evening, then sleep
 * in their assigned bed at night (waking up in the morning).
 *
 * <p>Each resident has one of four skin variants and a name shown as
 * the nametag, so it shows without a UI.
 */
public class ResidentEntity extends PathfinderMob {
    public static final int VARIANT_COUNT = 4;

    /** What the resident should be doing right now. */
    public enum Activity { WANDER, WORK, LEISURE, GO_HOME, SLEEP }

    /** Leisure style: who they are decides where they like to spend their off-hours. */
    public enum Personality { EASYGOING, HARDWORKER, GOURMET, NIGHTOWL }

    private static final EntityDataAccessor<Integer> VARIANT =
            SynchedEntityData.defineId(ResidentEntity.class, EntityDataSerializers.INT);
    /** What the resident is currently saying ("" = silent). Displayed client-side. */
    private static final EntityDataAccessor<String> CHAT =
            SynchedEntityData.defineId(ResidentEntity.class, EntityDataSerializers.STRING);
    /** If >= 0, this resident is a growing child; matures at this day. Synced so the client sizes it as one. */
    private static final EntityDataAccessor<Long> GROW_UP_DAY =
            SynchedEntityData.defineId(ResidentEntity.class, EntityDataSerializers.LONG);

    private Activity activity = Activity.WANDER;
    private Personality personality = Personality.EASYGOING;
    /** Favorite gift item, as a registry id string. */
    private String favoriteFood = "minecraft:bread";
    /** Heart level, 0..10. */
    private int friendship = 0;
    /** The game day they were last talked to (-1 = never). */
    private long lastTalkDay = -1;
    private long lastGiftDay = -1;
    @Nullable
    private BlockPos homeBed = null;
    @Nullable
    private BlockPos jobPos = null;
    @Nullable
    private BlockPos leisurePos = null;
    private int seatCooldown = 0;
    // farming work
    @Nullable
    private BlockPos farmBox = null;
    @Nullable
    private FarmWork.Task farmTask = null;
    private int farmCooldown = 0;
    private ItemStack carriedSeed = ItemStack.EMPTY;
    private int repathCooldown = 0;
    private int goHomeTicks = 0;

    /** >0 while keeping a gathering (= absolute game time to stand down). */
    private long gatherUntil = -1;
    @Nullable
    private BlockPos gatherCenter = null;
    private int gatherRepath = 0;

    /** Ticks remaining while displaying a chat line. */
    private int chatTicks = 0;
    /** Anti-spam cooldown between this resident's chats (ticks). */
    private int chatCooldown = 0;
    /** Walking toward another resident to chat with. */
    @Nullable
    private ResidentEntity chatTarget = null;
    /** Ticks spent walking toward {@link #chatTarget} (give up past a cap). */
    private int chatApproachTicks = 0;

    public static final int MAX_JOB_SKILL = 10;
    private int jobSkill = 0;          // proficiency in their trade
    @Nullable
    private UUID spouseId = null;      // married partner's entity UUID

    /** Where they place the temporary light while sleeping, to remove on wake. */
    @Nullable
    private BlockPos nightLightPos = null;

    // --- tunables ---
    /** Farther than this from their bed and they wander home (wander life only). */
    private static final double LEASH_DIST_SQ = 32.0 * 32.0;
    /** Day-time (0..24000) at which work ends and leisure begins. */
    private static final long WORK_END = 11000L;
    /** Seeds carried to work — refilled from the workplace harvest box. */
    private static final int SEED_CARRY = 10;
    private static final int CHAT_DURATION = 70; // ticks a chat line stays up (~3.5s)
    private static final int CHAT_SEARCH_INTERVAL = 40; // ticks between looking for a partner
    private static final double CHAT_SEEK_RANGE = 16.0; // how far a resident will walk to talk
    private static final double CHAT_TALK_RANGE = 3.0;  // distance counted as ready to talk
    private static final int CHAT_APPROACH_LIMIT = 200; // give up walking to a partner after this many ticks
    /**
     * A radius of 3 means a 7×7 area around the leisure spot.
     */
    private static final int SEAT_SEARCH = 3;
    /** How long a gathering lasts (ticks). */
    private static final int GATHER_DURATION = 600;
    private static final double GATHER_ARRIVE_DIST = 3.0;

    public ResidentEntity(EntityType<? extends ResidentEntity> type, Level level) {
        super(type, level);
        // Residents never despawn.
        this.setPersistenceRequired();
    }

    /** Base attributes: health, walk speed and pathfinding range. */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.5)
                .add(Attributes.FOLLOW_RANGE, 48.0);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // Only roam when their scheduled activity is WANDER or bored leisure (no
        // spot yet) — otherwise the stroll goal stomps the scheduled activity.
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.5) {
            @Override
            public boolean canUse() {
                // Strolling is limited to WANDER, or leisure with no spot. It is also paused
                // during a gathering or while walking to a chat partner.
                boolean idleStroll = activity == Activity.WANDER
                        || (activity == Activity.LEISURE && leisurePos == null);
                return idleStroll && !isGathering() && chatTarget == null && super.canUse();
            }
        });
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(9, new RandomLookAroundGoal(this));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(VARIANT, 0);
        builder.define(CHAT, "");
        builder.define(GROW_UP_DAY, -1L);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        // The hitbox follows isBaby, so it is recomputed whenever the grow-up day changes, on either side.
        if (GROW_UP_DAY.equals(key)) {
            this.refreshDimensions();
        }
    }

    /** Seeds the name (nametag), one of the body variants, a personality +
     *  favorite food, and the bed they sleep in. */
    public void initResident(RandomSource random, String name, @Nullable BlockPos homeBed) {
        this.setCustomName(Component.literal(name));
        this.setCustomNameVisible(true);
        this.setVariant(random.nextInt(VARIANT_COUNT));
        this.personality = Personality.values()[random.nextInt(Personality.values().length)];
        this.favoriteFood = pickFavorite(random);
        this.homeBed = homeBed;
    }

    private static String pickFavorite(RandomSource random) {
        String[] pool = {"minecraft:bread", "minecraft:cooked_beef", "minecraft:pumpkin_pie",
                "minecraft:cooked_salmon", "minecraft:apple", "minecraft:baked_potato"};
        return pool[random.nextInt(pool.length)];
    }

    public void setVariant(int index) {
        // floorMod keeps the value in 0..3 for any input. For example, -1 becomes 3 and 5 becomes
        // 1.
        this.entityData.set(VARIANT, Math.floorMod(index, VARIANT_COUNT));
    }

    public int getVariant() {
        return this.entityData.get(VARIANT);
    }

    public Personality getPersonality() {
        return this.personality;
    }

    public String getFavoriteFood() {
        return this.favoriteFood;
    }

    public int getFriendship() {
        return this.friendship;
    }

    @Nullable
    public BlockPos getHomeBed() {
        return this.homeBed;
    }

    public void setHomeBed(@Nullable BlockPos pos) {
        this.homeBed = pos;
    }

    @Nullable
    public BlockPos getJobPos() {
        return this.jobPos;
    }

    public void setJob(@Nullable BlockPos pos) {
        this.jobPos = pos;
    }

    public int getJobSkill() {
        return jobSkill;
    }

    public void addJobSkill(int amount) {
        // Capped at MAX_JOB_SKILL. A negative amount is not floored.
        jobSkill = Math.min(MAX_JOB_SKILL, jobSkill + amount);
    }

    /** Translation key for the current skill tier. */
    public String skillRankKey() {
        String tier;
        // Tiers: 0–2 apprentice, 3–5 journeyman, 6–8 skilled, 9 and above master.
        if (jobSkill >= 9) {
            tier = "master";
        } else if (jobSkill >= 6) {
            tier = "skilled";
        } else if (jobSkill >= 3) {
            tier = "journeyman";
        } else {
            tier = "apprentice";
        }
        return "skill.renristown." + tier;
    }

    /** Output multiplier from proficiency: an apprentice is baseline, a veteran earns more. */
    public double skillMultiplier() {
        // Skill 0 gives ×1.0, 5 gives ×1.5 and 10 gives ×2.0.
        return 1.0 + jobSkill * 0.1;
    }

    @Nullable
    public UUID getSpouseId() {
        return spouseId;
    }

    public void setSpouseId(@Nullable UUID id) {
        this.spouseId = id;
    }

    public boolean isMarried() {
        return spouseId != null;
    }

    /** A child resident grows up on this same entity: baby-sized until this day. */
    public boolean isChildResident() {
        return getGrowUpDay() >= 0;
    }

    public long getGrowUpDay() {
        return this.entityData.get(GROW_UP_DAY);
    }

    /** Make this resident a growing child (baby-sized) until {@code day}. */
    public void setGrowUpDay(long day) {
        this.entityData.set(GROW_UP_DAY, day);
    }

    /** Mature this child resident into an adult in place. */
    public void growUp() {
        this.entityData.set(GROW_UP_DAY, -1L);
    }

    /** Child residents count as babies for vanilla sizing. */
    public boolean isBaby() {
        return isChildResident();
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide) {
            return;
        }

        // Summoned to a gathering: walk to the spot and face it.
        if (this.isGathering()) {
            standUp();
            tickGather();
            return;
        }
        // gatherUntil is still set but the time has passed. Clearing it here lets the schedule
        // switch on this same tick.
        if (gatherUntil > 0) { // gathering over — clear and resume the schedule
            gatherUntil = -1;
            gatherCenter = null;
        }

        tickSmallTalk();

        // getDayTime keeps counting across days, so it is reduced to the 0..23999 time of day
        // before choosing the activity.
        Activity desired = desiredActivity(this.level().getDayTime() % 24000L);
        if (desired != this.activity) {
            switchActivity(desired);
        }
        switch (this.activity) {
            case WANDER -> tickWanderLeash();
            case WORK -> tickWork();
            case LEISURE -> tickLeisure();
            case GO_HOME -> tickGoHome();
            case SLEEP -> tickSleep();
        }
    }

    /** Wander life only: drag a resident who has strayed too far back to its bed. */
    private void tickWanderLeash() {
        // Checked every 100 ticks (5 s). It pulls the resident back only when they are farther
        // than 32 blocks from the bed.
        if (homeBed == null || this.tickCount % 100 != 0) return;
        double distSq = this.distanceToSqr(homeBed.getX() + 0.5, homeBed.getY(), homeBed.getZ() + 0.5);
        if (distSq > LEASH_DIST_SQ) {
            this.getNavigation().moveTo(homeBed.getX() + 0.5, homeBed.getY(), homeBed.getZ() + 0.5, 0.55);
        }
    }

    /** What the whole-town schedule wants for this time of day. */
    private Activity desiredActivity(long dayTime) {
        // Nightowls go to bed later than everyone else.
        long bedtime = personality == Personality.NIGHTOWL ? 15000L : 13000L;
        long wind = bedtime - 1000L;
        if (dayTime >= bedtime && dayTime < 23500L) {
            return Activity.SLEEP;
        }
        if (dayTime >= wind && dayTime < bedtime) {
            return Activity.GO_HOME;
        }
        if (dayTime >= WORK_END && dayTime < wind) {
            return Activity.LEISURE;
        }
        if (jobPos != null && dayTime >= 2000L && dayTime < WORK_END) {
            return Activity.WORK;
        }
        return Activity.WANDER;
    }

    private void switchActivity(Activity next) {
        // Leaving SLEEP wakes the resident, and waking also removes the night light.
        if (this.activity == Activity.SLEEP && this.isSleeping()) {
            this.stopSleeping();
        }
        this.activity = next;
        if (next == Activity.LEISURE) {
            pickLeisureSpot();
        } else {
            leisurePos = null;
            standUp();
        }
        // This restarts the 60-second stuck timer for each trip home and makes the next walk path
        // immediately.
        this.goHomeTicks = 0;
        this.repathCooldown = 0;
        // WANDER keeps any current path, such as a leash walk home, running.
        if (next != Activity.WANDER) {
            this.getNavigation().stop();
        }
    }

    private void tickWork() {
        if (jobPos == null) {
            return;
        }
        // Farming jobs actually work: harvest/plant the fields around the farm.
        if (tickFarmWork()) {
            return;
        }
        double distSq = this.distanceToSqr(jobPos.getX() + 0.5, jobPos.getY(), jobPos.getZ() + 0.5);
        // Within 3 blocks, they stand and face the workplace.
        if (distSq <= 9.0) {
            this.getNavigation().stop();
            this.getLookControl().setLookAt(jobPos.getX() + 0.5, jobPos.getY() + 1.0, jobPos.getZ() + 0.5);
            return;
        }
        // The post-decrement means a new path is requested once every 21 ticks. repathCooldown is
        // shared by work, farming, chat approach, leisure and going home, and switchActivity
        // zeroes it.
        if (repathCooldown-- <= 0) {
            this.getNavigation().moveTo(jobPos.getX() + 0.5, jobPos.getY(), jobPos.getZ() + 0.5, 0.55);
            repathCooldown = 20;
        }
    }

    /** The seed packet they carry out to the fields this shift, if any. */
    public ItemStack getCarriedSeed() {
        return carriedSeed;
    }

    /** Runs the farming loop at a farm workplace: find the harvest box, then
     *  harvest or plant the plots around it. Returns true when this resident
     *  handled a farmer's workday (the generic job behaviour is skipped). */
    private boolean tickFarmWork() {
        if (!(this.level() instanceof ServerLevel sl) || jobPos == null) {
            return false;
        }
        TownData town = TownData.get(sl);
        Workplace here = town.workplaces().get(jobPos.asLong());
        if (here == null || !FarmWork.isFarmJob(here.type())) {
            return false;
        }
        // (re)find the nearest harvest box to anchor the fields
        if (farmBox == null || !(sl.getBlockEntity(farmBox) instanceof HarvestBoxBlockEntity)) {
            // farmCooldown is shared between the box search (100 ticks), task planning (40) and
            // the pauses after a task. Returning false here lets the generic walk-to-job behaviour
            // run while no box is found.
            if (farmCooldown-- > 0) {
                return false;
            }
            farmCooldown = 100;
            farmBox = FarmWork.findHarvestBox(sl, jobPos);
            if (farmBox == null) {
                return false;
            }
        }
        if (farmTask == null) {
            // The planning pause returns true, so the farmer holds still instead of falling back
            // to the generic job walk.
            if (farmCooldown-- > 0) {
                return true;
            }
            farmCooldown = 40;
            farmTask = FarmWork.findTask(sl, farmBox);
            if (farmTask == null) {
                // nothing to do — idle at the box (looks busy, costs nothing)
                this.getLookControl().setLookAt(farmBox.getX() + 0.5, farmBox.getY() + 1.0, farmBox.getZ() + 0.5);
                return true;
            }
        }
        // planting needs the crop in hand: fetch seeds from the box when carrying none
        if (!farmTask.harvest() && carriedSeed.isEmpty()) {
            // A seed refill requires standing within 3 blocks of the harvest box. Until then the
            // walk continues and nothing else runs.
            if (walkTo(farmBox, 3.0)) {
                return true;
            }
            refillSeed(sl);
            if (carriedSeed.isEmpty()) {
                // 100 ticks is about 5 s before the box is scanned for a new task.
                farmTask = null;      // out of seeds: re-plan later (re-scan in 5s)
                farmCooldown = 100;
            }
            return true;
        }
        // the carried seed no longer matches what this plot wants: at the box, swap it for that crop
        // and drop the stale task so the next plan picks the right crop; with none of that crop in
        // the box, plant what is carried
        if (!farmTask.harvest() && farmTask.preferredCrop() != null
                && !matchesCarried(farmTask.preferredCrop())) {
            if (walkTo(farmBox, 3.0)) {
                return true;
            }
            HarvestBoxBlockEntity box = (HarvestBoxBlockEntity) sl.getBlockEntity(farmBox);
            ItemStack wanted = box.canFit(List.of(carriedSeed))
                    ? box.takeSeedFor(farmTask.preferredCrop()) : ItemStack.EMPTY;
            if (wanted.isEmpty()) {
                farmTask = new FarmWork.Task(farmTask.pos(), false, null);
                return true;
            }
            box.insert(carriedSeed);
            carriedSeed = wanted;
            farmTask = null;
            farmCooldown = 20;
            return true;
        }
        BlockPos target = farmTask.pos();
        if (walkTo(target, FarmWork.REACH)) {
            return true;
        }
        // on the plot: work it
        this.getNavigation().stop();
        if (farmTask.harvest()) {
            FarmWork.perform(sl, farmBox, farmTask);
        } else if (FarmWork.plantFrom(sl, farmTask.pos(), carriedSeed)) {
            carriedSeed.shrink(1);
        }
        // Each finished or attempted task is dropped, and a new one is planned after 20 ticks.
        farmTask = null;
        farmCooldown = 20;
        return true;
    }

    /** Whether the carried seed is exactly the crop this plot wants to be planted with. */
    private boolean matchesCarried(Block crop) {
        return carriedSeed.getItem() instanceof BlockItem bi && bi.getBlock() == crop;
    }

    /** Walks toward {@code target}; returns true while still en route. */
    private boolean walkTo(BlockPos target, double reach) {
        // reach is a block distance and is compared squared. For example, 2.5 becomes 6.25.
        double distSq = this.distanceToSqr(target.getX() + 0.5, target.getY(), target.getZ() + 0.5);
        if (distSq <= reach * reach) {
            return false;
        }
        if (repathCooldown-- <= 0) {
            this.getNavigation().moveTo(target.getX() + 0.5, target.getY(), target.getZ() + 0.5, 0.5);
            repathCooldown = 20;
        }
        this.getLookControl().setLookAt(target.getX() + 0.5, target.getY(), target.getZ() + 0.5);
        return true;
    }

    /** Tops up the carried seed packet from the anchor harvest box. */
    private void refillSeed(ServerLevel sl) {
        if (farmBox == null) return;
        if (sl.getBlockEntity(farmBox) instanceof HarvestBoxBlockEntity box) {
            carriedSeed = box.takeSeeds(SEED_CARRY);
            this.getNavigation().stop();
        }
    }

    /** What this resident is currently saying, or "" when silent. */
    public String getChatLine() {
        return this.entityData.get(CHAT);
    }

    /** Says a line (translation key) — shown over the head for a few seconds. */
    public void say(String translationKey) {
        this.entityData.set(CHAT, translationKey);
        this.chatTicks = CHAT_DURATION;
    }

    /** Small talk between residents: one walks over to a free resident nearby,
     *  they swap greetings and turn to face each other. Cosmetic, cooldown-limited. */
    private void tickSmallTalk() {
        // The displayed line must expire even while chatCooldown is running, so this countdown
        // comes before the cooldown return.
        if (chatTicks > 0 && --chatTicks == 0) {
            this.entityData.set(CHAT, "");
        }
        if (chatCooldown > 0) {
            chatCooldown--;
            return;
        }
        // small talk happens in free time, not at the workplace or bed
        if (activity != Activity.WANDER && activity != Activity.LEISURE) {
            return;
        }
        if (isGathering() || chatTicks > 0) {
            return;
        }
        if (chatTarget != null) {
            tickApproach();
            return;
        }

        // The search runs every 40 ticks and passes the coin flip half the time, so a free
        // resident looks for a partner about every 80 ticks on average.
        if (tickCount % CHAT_SEARCH_INTERVAL != 0) return;
        if (this.random.nextInt(2) != 0) return; // keep chatter occasional
        // The partner must be idle in free time, not approaching anyone, off cooldown, silent and
        // adult. The searcher itself is not checked for being a child.
        List<ResidentEntity> near = this.level().getEntitiesOfClass(ResidentEntity.class,
                this.getBoundingBox().inflate(CHAT_SEEK_RANGE), other ->
                other != this && other.isAlive()
                        && other.chatTarget == null && other.chatCooldown <= 0
                        && other.getChatLine().isEmpty()
                        && !other.isChildResident()
                        && (other.activity == Activity.WANDER || other.activity == Activity.LEISURE));
        if (near.isEmpty()) return;
        // approach one — they walk over before talking
        chatTarget = near.get(this.random.nextInt(near.size()));
        chatApproachTicks = 0;
        this.getNavigation().stop();
    }

    /** Walking over to {@link #chatTarget}; once close, actually hold the chat. */
    private void tickApproach() {
        ResidentEntity target = chatTarget;
        if (target == null) return;
        // The approach is abandoned if the partner dies, or starts speaking to someone else, since
        // targets are not reserved. It is also abandoned after 200 ticks, or once the partner is
        // beyond 32 blocks (1024 squared).
        boolean gone = !target.isAlive() || !target.getChatLine().isEmpty()
                || (++chatApproachTicks > CHAT_APPROACH_LIMIT)
                || this.distanceToSqr(target) > 1024.0;
        if (gone) {
            chatTarget = null;
            chatApproachTicks = 0;
            return;
        }
        // still walking over
        if (this.distanceToSqr(target) > CHAT_TALK_RANGE * CHAT_TALK_RANGE) {
            if (repathCooldown-- <= 0) {
                this.getNavigation().moveTo(target, 0.5);
                repathCooldown = 20;
            }
            this.getLookControl().setLookAt(target, 30.0F, 30.0F);
            return;
        }
        // close enough: the opener speaks, the partner answers, both square up
        this.getNavigation().stop();
        target.getNavigation().stop();
        say(SmallTalk.opener(this.personality, this.random));
        // The reply is drawn from this resident's random source, not the partner's.
        target.say(SmallTalk.reply(target.personality, this.random));
        this.getLookControl().setLookAt(target, 30.0F, 30.0F);
        target.getLookControl().setLookAt(this, 30.0F, 30.0F);
        // Both share one cooldown of 300–599 ticks (15–30 s), so neither can start a new chat with
        // the other immediately.
        int cooldown = 300 + this.random.nextInt(300);
        chatCooldown = cooldown;
        target.chatCooldown = cooldown;
        chatTarget = null;
        chatApproachTicks = 0;
    }

    /** The facility kind a personality prefers for their free time. */
    private ServiceType favoriteSpot() {
        return switch (personality) {
            case EASYGOING -> ServiceType.PARK;
            case HARDWORKER -> ServiceType.BATHHOUSE;
            case GOURMET -> ServiceType.SHOP;
            case NIGHTOWL -> ServiceType.BATHHOUSE;
        };
    }

    /** Picks their leisure spot: the nearest facility of their favorite kind if one exists,
     *  otherwise the nearest other facility, otherwise none (they stroll in place). */
    private void pickLeisureSpot() {
        this.leisurePos = null;
        if (!(this.level() instanceof ServerLevel sl)) return;
        TownData town = TownData.get(sl);
        ServiceType want = favoriteSpot();
        BlockPos bestWant = null;
        double bestWantDist = Double.MAX_VALUE;
        BlockPos bestAny = null;
        double bestAnyDist = Double.MAX_VALUE;
        for (Map.Entry<Long, ServiceType> e : town.services().entrySet()) {
            BlockPos p = BlockPos.of(e.getKey());
            double d = this.distanceToSqr(p.getX() + 0.5, p.getY(), p.getZ() + 0.5);
            // A facility of the favorite kind always wins, even when another kind is nearer.
            // Distances are measured from where the resident stands when leisure begins.
            if (e.getValue() == want) {
                if (d < bestWantDist) { bestWantDist = d; bestWant = p; }
            } else if (d < bestAnyDist) {
                bestAnyDist = d; bestAny = p;
            }
        }
        this.leisurePos = bestWant != null ? bestWant : bestAny; // null -> stroll in place
    }

    /** Wander to their spot (bathhouse, shop, …) and just be there, chatting. */
    private void tickLeisure() {
        if (leisurePos == null) {
            return; // nowhere to go — the registered stroll goal handles the idle
        }
        double distSq = this.distanceToSqr(leisurePos.getX() + 0.5, leisurePos.getY(), leisurePos.getZ() + 0.5);
        if (distSq <= 9.0) {
            this.getNavigation().stop();
            trySit();
            if (!this.isPassenger()) {
                this.getLookControl().setLookAt(leisurePos.getX() + 0.5, leisurePos.getY() + 1.0, leisurePos.getZ() + 0.5);
            }
            // A happy sparkle every few seconds.
            if (this.level() instanceof ServerLevel sl && this.random.nextInt(80) == 0) {
                sl.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                        this.getX(), this.getY() + 1.8, this.getZ(), 3, 0.3, 0.2, 0.3, 0.0);
            }
            return;
        }
        if (repathCooldown-- <= 0) {
            this.getNavigation().moveTo(leisurePos.getX() + 0.5, leisurePos.getY(), leisurePos.getZ() + 0.5, 0.5);
            repathCooldown = 40;
        }
    }

    /** If there's an unclaimed bench/chair near the leisure spot, sit in it.
     *  Throttled by seatCooldown to avoid spamming entity claims every tick. */
    private void trySit() {
        if (this.isPassenger() || leisurePos == null) return;
        // Attempts happen once every 61 ticks while at the spot.
        if (seatCooldown-- > 0) return;
        seatCooldown = 60; // ~3s between attempts
        if (!(this.level() instanceof ServerLevel sl)) return;
        BlockPos.MutableBlockPos scan = new BlockPos.MutableBlockPos();
        // The scan covers 7×7 columns and 3 layers (147 blocks) around the spot. The first seat
        // with air above it that claim() grants is used. A null claim moves on to the next block.
        for (int dx = -SEAT_SEARCH; dx <= SEAT_SEARCH; dx++) {
            for (int dz = -SEAT_SEARCH; dz <= SEAT_SEARCH; dz++) {
                for (int dy = -1; dy <= 1; dy++) {
                    scan.set(leisurePos.getX() + dx, leisurePos.getY() + dy, leisurePos.getZ() + dz);
                    if (sl.getBlockState(scan).is(FacilityScanner.PARK_SEAT)
                            && sl.getBlockState(scan.above()).isAir()) {
                        SeatEntity seat = SeatEntity.claim(sl, scan.immutable());
                        if (seat != null) {
                            this.startRiding(seat);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * standUp calls stopRiding first, which sets seatCooldown to 40; resetting it to 0 afterwards
     * lets the next leisure stop try a seat right away. Only dismounts from elsewhere keep the
     * 40-tick delay.
     */
    private void standUp() {
        if (this.isPassenger()) this.stopRiding();
        seatCooldown = 0;
    }

    /** Any dismount delays the next attempt to sit. */
    @Override
    public void stopRiding() {
        super.stopRiding();
        seatCooldown = 40;
    }

    private void tickGoHome() {
        if (homeBed == null) {
            return;
        }
        goHomeTicks++;
        double distSq = this.distanceToSqr(homeBed.getX() + 0.5, homeBed.getY(), homeBed.getZ() + 0.5);
        // Within 2 blocks of the bed counts as home.
        if (distSq <= 4.0) {
            this.getNavigation().stop();
            return;
        }
        if (repathCooldown-- <= 0) {
            this.getNavigation().moveTo(homeBed.getX() + 0.5, homeBed.getY(), homeBed.getZ() + 0.5, 0.6);
            repathCooldown = 60;
        }
        // Stuck on the way home for too long? Slip them home.
        if (goHomeTicks > 1200) {
            this.teleportTo(homeBed.getX() + 0.5, homeBed.getY() + 0.2, homeBed.getZ() + 0.5);
            this.getNavigation().stop();
        }
    }

    private void tickSleep() {
        if (this.isSleeping()) {
            return;
        }
        if (homeBed == null) {
            return;
        }
        // Without a bed-tagged block at homeBed, the resident stays awake for the whole SLEEP
        // window.
        if (!this.level().getBlockState(homeBed).is(BlockTags.BEDS)) {
            return; // their bed is gone
        }
        // Not close enough to the bed: put them onto it.
        double distSq = this.distanceToSqr(homeBed.getX() + 0.5, homeBed.getY(), homeBed.getZ() + 0.5);
        // They are teleported only when more than 2 blocks away. The 0.2 lift puts them above the
        // bed surface.
        if (distSq > 4.0) {
            this.teleportTo(homeBed.getX() + 0.5, homeBed.getY() + 0.2, homeBed.getZ() + 0.5);
        }
        this.startSleeping(homeBed);
    }

    @Override
    public void startSleeping(BlockPos bedPos) {
        super.startSleeping(bedPos);
        placeNightLight(bedPos);
    }

    @Override
    public void stopSleeping() {
        // The light is removed before the vanilla wake-up runs.
        removeNightLight();
        super.stopSleeping();
    }

    /** Drops a light block just above the bed so their room glows while they sleep.
     *  Only ever replaces air, tracks the spot for removal, and never overwrites. */
    private void placeNightLight(BlockPos bedPos) {
        // Only one light is tracked at a time. An existing nightLightPos blocks a second
        // placement, and the saved position survives reloads.
        if (!(this.level() instanceof ServerLevel sl) || nightLightPos != null) {
            return;
        }
        // The first air block in this order gets the light: two above the bed first, then directly
        // above, then the four sides of that.
        BlockPos[] spots = {
                bedPos.above(2),
                bedPos.above(),
                bedPos.above().north(),
                bedPos.above().south(),
                bedPos.above().east(),
                bedPos.above().west()
        };
        for (BlockPos p : spots) {
            if (sl.getBlockState(p).isAir()) {
                // Flag 3 updates neighbours and sends the change to clients.
                sl.setBlock(p, Blocks.LIGHT.defaultBlockState()
                        .setValue(LightBlock.LEVEL, 14), 3);
                nightLightPos = p.immutable();
                return;
            }
        }
    }

    /** Removes the night light if it is still there. */
    private void removeNightLight() {
        if (nightLightPos == null) {
            return;
        }
        if (this.level() instanceof ServerLevel sl
                && sl.getBlockState(nightLightPos).is(Blocks.LIGHT)) {
            sl.removeBlock(nightLightPos, false);
        }
        nightLightPos = null;
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Only the main hand is handled, so one click does not fire twice.
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResult.PASS;
        }
        if (this.level().isClientSide) {
            // The client only reports success. Gifts and talk are decided on the server.
            return InteractionResult.SUCCESS; // swing the arm client-side, decide server-side
        }

        ItemStack held = player.getItemInHand(hand);
        if (!held.isEmpty() && held.has(DataComponents.FOOD)) {
            receiveGift(player, held);
        } else {
            talk(player);
        }
        return InteractionResult.SUCCESS;
    }

    private void talk(Player player) {
        String key = "greeting.renristown." + this.personality.name().toLowerCase(Locale.ROOT);
        player.sendSystemMessage(Component.translatable("chat.renristown.resident_say", this.getName(), Component.translatable(key)));
        // The day number is the day time divided by 24000, so friendship from talking rises at
        // most once per day.
        long day = this.level().getDayTime() / 24000L;
        if (day != lastTalkDay) {
            lastTalkDay = day;
            gainFriendship(player, 1);
        } else {
            player.sendSystemMessage(Component.translatable("message.renristown.hearts", friendship));
        }
        this.playSound(SoundEvents.VILLAGER_YES, 1.0F, 1.1F);
    }

    private void receiveGift(Player player, ItemStack held) {
        long day = this.level().getDayTime() / 24000L;
        // Only one gift per day is accepted, and a refused gift is not consumed.
        if (day == lastGiftDay) {
            player.sendSystemMessage(Component.translatable("chat.renristown.resident_say", this.getName(), Component.translatable("gift.renristown.full")));
            return;
        }
        lastGiftDay = day;
        String id = BuiltInRegistries.ITEM.getKey(held.getItem()).toString();
        boolean favorite = id.equals(favoriteFood);
        // Creative players keep the item.
        if (!player.getAbilities().instabuild) {
            held.shrink(1);
        }
        player.sendSystemMessage(Component.translatable("chat.renristown.resident_say", this.getName(),
                Component.translatable(favorite ? "gift.renristown.favorite" : "gift.renristown.thanks")));
        // Any food item counts as a gift. The favorite food gives 2 hearts, anything else gives 1.
        gainFriendship(player, favorite ? 2 : 1);
        this.playSound(favorite ? SoundEvents.VILLAGER_CELEBRATE : SoundEvents.VILLAGER_YES, 1.0F, 1.0F);
        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.HEART,
                    this.getX(), this.getY() + 1.6, this.getZ(),
                    favorite ? 7 : 3, 0.3, 0.3, 0.3, 0.02);
        }
    }

    private void gainFriendship(Player player, int amount) {
        int before = friendship;
        // Friendship is capped at 10. At the cap, the plain heart count is shown instead of the
        // increase message.
        friendship = Math.min(10, friendship + amount);
        if (friendship != before) {
            player.sendSystemMessage(Component.translatable("message.renristown.hearts_up", friendship));
        } else {
            player.sendSystemMessage(Component.translatable("message.renristown.hearts", friendship));
        }
    }

    /** Calls this resident to the given spot for a gathering. */
    public void summonToGather(BlockPos center) {
        this.gatherCenter = center;
        // The deadline uses game time, not day time, so changing the time of day does not shorten
        // or extend it.
        this.gatherUntil = this.level().getGameTime() + GATHER_DURATION;
        // A sleeping resident is woken through switchActivity so that the night light is removed.
        // The schedule can move them back to SLEEP after the gathering.
        if (this.activity == Activity.SLEEP) {
            switchActivity(Activity.WANDER); // wake up for the gathering
        }
        this.gatherRepath = 0;
    }

    /**
     * This is always false on the client. Gather state is not written to save data, so a reload
     * ends any gathering.
     */
    public boolean isGathering() {
        return gatherUntil > 0 && !this.level().isClientSide && this.level().getGameTime() < gatherUntil && gatherCenter != null;
    }

    private void tickGather() {
        if (gatherCenter == null) return;
        double dx = gatherCenter.getX() + 0.5 - this.getX();
        double dz = gatherCenter.getZ() + 0.5 - this.getZ();
        // Arrival ignores height. Standing 3 blocks away horizontally counts even on another
        // floor.
        double horizDistSq = dx * dx + dz * dz;
        if (horizDistSq > GATHER_ARRIVE_DIST * GATHER_ARRIVE_DIST) {
            // A path is also requested again as soon as the current one finishes, not only when
            // the 20-tick counter runs out.
            if (gatherRepath <= 0 || this.getNavigation().isDone()) {
                this.getNavigation().moveTo(gatherCenter.getX() + 0.5, gatherCenter.getY(),
                        gatherCenter.getZ() + 0.5, 0.6);
                gatherRepath = 20;
            }
            gatherRepath--;
        } else {
            this.getNavigation().stop();
            this.getLookControl().setLookAt(gatherCenter.getX() + 0.5,
                    gatherCenter.getY() + 1.0, gatherCenter.getZ() + 0.5);
        }
    }

    /** Vacate the claimed home bed when this resident dies, remove any lingering night-light,
     *  drop them from any workplace roster they're on, and announce the departure. */
    @Override
    public void die(DamageSource source) {
        // The light is removed before super.die, while the entity is still in the level.
        removeNightLight();
        if (this.level() instanceof ServerLevel sl) {
            TownData town = TownData.get(sl);
            town.vacate(this.getUUID());
            town.unassignWorkerEverywhere(this.getUUID());
            sl.getServer().getPlayerList().broadcastSystemMessage(
                    Component.translatable("message.renristown.resident_left", this.getName()), false);
        }
        super.die(source);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag output) {
        super.addAdditionalSaveData(output);
        output.putInt("Variant", this.getVariant());
        output.putString("Personality", personality.name());
        output.putString("FavoriteFood", favoriteFood);
        output.putInt("Friendship", friendship);
        output.putLong("LastTalkDay", lastTalkDay);
        output.putLong("LastGiftDay", lastGiftDay);
        if (nightLightPos != null) {
            output.putLong("NightLight", nightLightPos.asLong());
        }
        if (homeBed != null) {
            output.putLong("HomeBed", homeBed.asLong());
        }
        if (jobPos != null) {
            output.putLong("JobPos", jobPos.asLong());
        }
        output.putInt("JobSkill", jobSkill);
        if (spouseId != null) {
            output.putUUID("Spouse", spouseId);
        }
        output.putLong("GrowUpDay", getGrowUpDay());
        if (!carriedSeed.isEmpty()) {
            output.put("CarriedSeed", carriedSeed.save(this.registryAccess()));
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag input) {
        super.readAdditionalSaveData(input);
        this.setVariant(input.getInt("Variant"));
        try {
            // A missing key reads as "", which valueOf rejects, so it falls back to EASYGOING.
            this.personality = Personality.valueOf(input.getString("Personality"));
        } catch (IllegalArgumentException ignored) {
            this.personality = Personality.EASYGOING; // missing or unknown personality
        }
        if (input.contains("FavoriteFood")) this.favoriteFood = input.getString("FavoriteFood");
        // Missing integer keys read as 0 here and for JobSkill and Variant.
        this.friendship = input.getInt("Friendship");
        this.lastTalkDay = input.contains("LastTalkDay") ? input.getLong("LastTalkDay") : -1L;
        this.lastGiftDay = input.contains("LastGiftDay") ? input.getLong("LastGiftDay") : -1L;
        this.nightLightPos = input.contains("NightLight") ? BlockPos.of(input.getLong("NightLight")) : null;
        // When the key is absent, homeBed keeps its current value, while jobPos is cleared.
        if (input.contains("HomeBed")) {
            this.homeBed = BlockPos.of(input.getLong("HomeBed"));
        }
        this.jobPos = input.contains("JobPos") ? BlockPos.of(input.getLong("JobPos")) : null;
        this.jobSkill = input.getInt("JobSkill");
        this.spouseId = input.hasUUID("Spouse") ? input.getUUID("Spouse") : null;
        setGrowUpDay(input.contains("GrowUpDay") ? input.getLong("GrowUpDay") : -1L);
        this.carriedSeed = ItemStack.parseOptional(this.registryAccess(), input.getCompound("CarriedSeed"));
    }
}
