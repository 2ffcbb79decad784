/*
 * Registers four items under the renristown namespace; each DeferredItem is a handle that other
 * code, such as the creative tab, resolves with get() once registration has run.
 */
package dev.bradevan.renristown.init;

import dev.bradevan.renristown.item.InvitationLetterItem;
import dev.bradevan.renristown.item.RangeCheckerItem;
import dev.bradevan.renristown.item.TownGuideItem;
import dev.bradevan.renristown.item.ZoningToolItem;

import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    /**
     * The item-specific register accepts a name plus a supplier, which is why each no-argument
     * constructor reference below can be passed directly.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("renristown");

    public static final DeferredItem<InvitationLetterItem> INVITATION =
            ITEMS.register("invitation", InvitationLetterItem::new);

    public static final DeferredItem<TownGuideItem> GUIDE =
            ITEMS.register("guide", TownGuideItem::new);

    public static final DeferredItem<RangeCheckerItem> RANGE_CHECKER =
            ITEMS.register("range_checker", RangeCheckerItem::new);

    public static final DeferredItem<ZoningToolItem> ZONING_TOOL =
            ITEMS.register("zoning_tool", ZoningToolItem::new);
}
