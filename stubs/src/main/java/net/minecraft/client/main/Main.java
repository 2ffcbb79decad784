// Stand-in for Minecraft's client main, written for this mod: the example launcher. Loads the mod, makes a
// world with one player, ticks 20 times a second and reads standard input as that player's chat box
// (a line starting with '/' runs as a command); the player's new chat lines are printed.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class Main {
    private static final String END = "\u0000end";

    public static void main(String[] args) throws InterruptedException {
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = server.joinPlayer(args.length > 0 ? args[0] : "Player");
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) input.add(line);
            } catch (Exception ignored) {
                // end of input either way
            }
            input.add(END);
        }, "chat-input");
        reader.setDaemon(true);
        reader.start();
        int printed = 0;
        boolean done = false;
        while (!done) {
            long start = System.nanoTime();
            for (String line; (line = input.poll()) != null; ) {
                if (line.equals(END)) { done = true; break; }
                if (!line.isBlank()) player.chat(line.strip());
            }
            server.tick();
            for (; printed < player.chat.size(); printed++) {
                ServerPlayer.ChatLine line = player.chat.get(printed);
                if (!line.actionBar()) System.out.println(line.message().getString());
            }
            Thread.sleep(Math.max(0, 50 - (System.nanoTime() - start) / 1_000_000));
        }
    }
}
