// Stand-in for Minecraft's Player, written for this mod: a named living entity with an inventory, hands from
// that inventory, menus, and a view direction for picking blocks.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final String name;
    protected final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    public AbstractContainerMenu containerMenu = inventoryMenu;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    @Override public Component getName() { return Component.literal(name); }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    @Override public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    @Override public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    public void displayClientMessage(Component message, boolean actionBar) {}

    public OptionalInt openMenu(@Nullable MenuProvider provider) { return OptionalInt.empty(); }

    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        return OptionalInt.empty();
    }

    /** Throws a stack at the player's feet. */
    @Nullable public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        // The item spawns with no motion or pickup delay here, while the game's drop throws it
        // forward from near eye height and sets a pickup delay.
        if (stack.isEmpty()) return null;
        ItemEntity e = new ItemEntity(level(), getX(), getY() + 1.3, getZ(), stack.copy());
        stack.setCount(0);
        level().addFreshEntity(e);
        return e;
    }

    /** Right-clicking an entity: its interact, then a mob's own reaction. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        // Non-mob entities always pass here, and the held item's own entity interaction is never
        // tried, unlike the game.
        return entity instanceof Mob mob ? mob.interact(this, hand) : InteractionResult.PASS;
    }

    /** The block looked at within distance, or a miss. */
    public HitResult pick(double distance, float partialTicks, boolean hitFluids) {
        double yaw = Math.toRadians(getYRot()), pitch = Math.toRadians(getXRot());
        Vec3 dir = new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
        // The eye height is a fixed 1.62 here, even when crouching, unlike the game.
        Vec3 eye = new Vec3(getX(), getY() + 1.62, getZ());
        BlockPos last = BlockPos.containing(eye.x, eye.y, eye.z);
        // This samples every 0.05 blocks and counts any non-air cell as a full cube, while the
        // game traces each cell exactly against block shapes; with hitFluids false, waterlogged
        // blocks are passed through here.
        for (double d = 0; d <= distance; d += 0.05) {
            Vec3 p = eye.add(dir.scale(d));
            BlockPos pos = BlockPos.containing(p.x, p.y, p.z);
            if (pos.equals(last)) continue;
            var state = level().getBlockState(pos);
            if (!state.isAir() && (hitFluids || state.getFluidState().isEmpty())) {
                Direction face = Direction.UP;
                for (Direction dirn : Direction.values()) if (pos.relative(dirn).equals(last)) face = dirn;
                return new BlockHitResult(p, face, pos, false);
            }
            last = pos;
        }
        Vec3 end = eye.add(dir.scale(distance));
        return BlockHitResult.miss(end, getDirection(), BlockPos.containing(end.x, end.y, end.z));
    }

    @Override public void addAdditionalSaveData(CompoundTag tag) { super.addAdditionalSaveData(tag); }

    @Override public void readAdditionalSaveData(CompoundTag tag) { super.readAdditionalSaveData(tag); }

    @Override public boolean shouldBeSaved() { return false; }
}
