/*
 * Registers the /town command tree and its three handlers. Each handler first loads the level's
 * TownData and stops with a failure message when no town is established. A handler returns 1 when
 * it succeeds and 0 through noTown, and Brigadier takes that number as the command's result. The
 * status handler sends two lines: the town's present state and what the next rank needs.
 */
package dev.bradevan.renristown.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.bradevan.renristown.town.TownData;
import dev.bradevan.renristown.town.TownRank;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * /town: the town's status and the next rank's needs; /town rename &lt;name&gt;; /town zone remove
 * drops every zone covering the player's position.
 */
public final class TownCommand {
    private TownCommand() {}

    /**
     * A bare /town runs status. The zone literal has no executes of its own, so /town zone alone
     * is incomplete and only /town zone remove runs.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("town")
                .executes(ctx -> status(ctx.getSource()))
                .then(Commands.literal("rename")
                        // greedyString takes the rest of the line, so a name may hold spaces.
                        .then(Commands.argument("name", StringArgumentType.greedyString())
                                .executes(ctx -> rename(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
                .then(Commands.literal("zone")
                        .then(Commands.literal("remove")
                                .executes(ctx -> removeZones(ctx.getSource())))));
    }

    private static int status(CommandSourceStack source) {
        TownData data = TownData.get(source.getLevel());
        // Every handler makes this check before anything else, so nothing is read or changed when
        // no town exists.
        if (!data.isEstablished()) return noTown(source);
        TownRank rank = data.getRank();
        // The arguments fill the translation's placeholders in order: name, rank, population,
        // population cap, house count, radius.
        Component status = Component.translatable("command.renristown.status", data.getTownName(),
                Component.translatable(rank.translationKey()), data.population(), data.populationCap(),
                data.getHouses().size(), data.getRadius());
        source.sendSuccess(() -> status, false);
        TownRank next = rank.next();
        // The top rank has no next one to work toward.
        Component goal = next == null
                ? Component.translatable("command.renristown.top_rank")
                : Component.translatable("command.renristown.next_rank", Component.translatable(next.translationKey()),
                        next.reqPopulation, next.reqHouses, next.reqAesthetics, next.reqWorkplaces);
        source.sendSuccess(() -> goal, false);
        return 1;
    }

    private static int rename(CommandSourceStack source, String name) {
        TownData data = TownData.get(source.getLevel());
        if (!data.isEstablished()) return noTown(source);
        data.setTownName(name);
        source.sendSuccess(() -> Component.translatable("command.renristown.renamed", name), false);
        return 1;
    }

    private static int removeZones(CommandSourceStack source) throws CommandSyntaxException {
        TownData data = TownData.get(source.getLevel());
        if (!data.isEstablished()) return noTown(source);
        // getPlayerOrException throws for a source that is not a player, such as the console, and
        // Brigadier shows that as the command's error. The number of zones removed, which may be
        // zero, is echoed back.
        int removed = data.removeZonesAt(source.getPlayerOrException().blockPosition());
        source.sendSuccess(() -> Component.translatable("command.renristown.zones_removed", removed), false);
        return 1;
    }

    /**
     * Sends the failure in red and returns 0, the count Brigadier treats as a failed run.
     */
    private static int noTown(CommandSourceStack source) {
        source.sendFailure(Component.translatable("message.renristown.no_town"));
        return 0;
    }
}
