// Stand-in for Minecraft's ServerPlayer, written for this mod: the player on the server, with the chat it has
// been sent, its open menu (checked and synced each tick), and the player input the game turns into calls (clicks,
// use, break, pick-block, menu slots, commands).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {
    /** One line of chat this player was sent; actionBar lines show above the hotbar. */
    public record ChatLine(Component message, boolean actionBar) {}

    public final List<ChatLine> chat = new ArrayList<>();
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final MinecraftServer server;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    @Override public MinecraftServer getServer() { return server; }

    @Override public void sendSystemMessage(Component message) { chat.add(new ChatLine(message, false)); }

    @Override public void displayClientMessage(Component message, boolean actionBar) { chat.add(new ChatLine(message, actionBar)); }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this); }

    /** Each tick, as the game does: an open menu that is no longer valid closes; else its changed data slots are sent. */
    @Override public void tick() {
        super.tick();
        if (containerMenu == inventoryMenu) return;
        if (containerMenu.stillValid(this)) containerMenu.broadcastChanges();
        else closeContainer();
    }

    /** Closes the open menu, and the client's screen with it. */
    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
        Minecraft mc = Minecraft.getInstance();
        if (mc.serverPlayer == this) mc.setScreen(null);
    }

    @Override public OptionalInt openMenu(@Nullable MenuProvider provider) { return openMenu(provider, null); }

    /** Makes the server menu, writes the opener's buffer and builds the client's copy and screen from it. */
    @Override public OptionalInt openMenu(@Nullable MenuProvider provider, @Nullable Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (provider == null) return OptionalInt.empty();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        RegistryFriendlyByteBuf buf = null;
        if (extraDataWriter != null) {
            buf = new RegistryFriendlyByteBuf();
            extraDataWriter.accept(buf);
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.serverPlayer == this) {
            mc.player.sync();
            AbstractContainerMenu client = mc.openMenuScreen(menu.getType(), menu.containerId, provider.getDisplayName(), buf);
            if (client != null) menu.addSlotListener((m, id, value) -> client.setData(id, value));
        }
        menu.broadcastChanges();
        return OptionalInt.of(menu.containerId);
    }

    // ---- player input, as the game turns it into calls ----

    /** Right-click a block face with the main hand. */
    public InteractionResult useItemOn(BlockPos pos, Direction face) {
        Vec3 hit = new Vec3(pos.getX() + 0.5 + face.getStepX() * 0.5, pos.getY() + 0.5 + face.getStepY() * 0.5,
                pos.getZ() + 0.5 + face.getStepZ() * 0.5);
        InteractionResult r = gameMode.useItemOn(this, level(), getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(hit, face, pos, false));
        syncClient();
        return r;
    }

    /** Right-click in the air with the main hand: the client's use first, then the server's. */
    public InteractionResult useItem() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.serverPlayer == this) {
            mc.player.sync();
            mc.player.getMainHandItem().getItem().use(mc.player.level(), mc.player, InteractionHand.MAIN_HAND);
        }
        InteractionResult r = gameMode.useItem(this, level(), getMainHandItem(), InteractionHand.MAIN_HAND);
        syncClient();
        return r;
    }

    /** Left-click a block until it breaks. */
    public boolean breakBlock(BlockPos pos) { return gameMode.destroyBlock(pos); }

    /** Pick-block: the block's clone item into the main hand. */
    public void pickBlock(BlockPos pos) {
        BlockState state = level().getBlockState(pos);
        setItemInHand(InteractionHand.MAIN_HAND, state.getBlock().getCloneItemStack(level(), pos, state));
        syncClient();
    }

    /** Takes an open menu slot's whole stack into the inventory, through its container; what does not fit drops. */
    public void takeFromSlot(int slot) {
        ItemStack taken = containerMenu.slots.get(slot).remove(Integer.MAX_VALUE);
        inventory.add(taken);
        drop(taken, false);
        syncClient();
    }

    /** Right-click an entity with the main hand. */
    public InteractionResult interactWith(Entity entity) {
        InteractionResult r = interactOn(entity, InteractionHand.MAIN_HAND);
        syncClient();
        return r;
    }

    /** Types a line in the chat box: a command when it starts with '/', else a chat message to everyone. */
    public void chat(String line) {
        if (line.startsWith("/")) server.getCommands().performPrefixedCommand(createCommandSourceStack(), line);
        else server.getPlayerList().broadcastSystemMessage(Component.literal("<" + getName().getString() + "> " + line), false);
    }

    /** The resolved text of every chat line this player has been sent, in order. */
    public List<String> chatText() {
        return chat.stream().map(l -> l.message().getString()).toList();
    }

    private void syncClient() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.serverPlayer == this) mc.player.sync();
    }
}
