/*
 * One workplace: a fixed kind plus at most one assigned resident, saved to and rebuilt from an NBT
 * compound.
 */
package dev.bradevan.renristown.town;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;

/**
 * 生業の施設一つ分。種類と、そこで働く住民を持つ。
 */
public class Workplace {

    private WorkplaceType type;
    /** この生業に就いている住民。空席なら null。 */
    @Nullable
    private UUID worker;

    public Workplace(WorkplaceType type) {
        this.type = type;
    }

    public WorkplaceType type() {
        return type;
    }

    @Nullable
    public UUID worker() {
        return worker;
    }

    public boolean isStaffed() {
        return worker != null;
    }

    public void setWorker(@Nullable UUID worker) {
        this.worker = worker;
    }

    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        // The kind is stored by its enum constant name, which `fromTag` reads back with `byName`.
        tag.putString("Type", type.name());
        // A vacant post writes no "Worker" key, so it loads back with a null worker.
        if (worker != null) {
            tag.putUUID("Worker", worker);
        }
        return tag;
    }

    public static Workplace fromTag(CompoundTag tag) {
        // An unrecognised stored type name becomes FARM_OFFICE instead of failing the load.
        Workplace wp = new Workplace(WorkplaceType.byName(tag.getString("Type"), WorkplaceType.FARM_OFFICE));
        if (tag.hasUUID("Worker")) {
            wp.worker = tag.getUUID("Worker");
        }
        return wp;
    }
}
