// Stand-in for NeoForge's FMLCommonSetupEvent, written for this mod: setup work a mod queues for the main thread.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> f = new CompletableFuture<>();
        work.add(() -> { runnable.run(); f.complete(null); });
        return f;
    }

    /** Stand-in plumbing: the loader runs the queued work after the event. */
    public void runEnqueuedWork() { work.forEach(Runnable::run); }
}
