// Stand-in for NeoForge's mod loader, written for this mod: finds the mod (the classpath root holding
// META-INF/neoforge.mods.toml), constructs its @Mod class with the mod bus, registers its @EventBusSubscriber
// classes, fires the loading events in order, then loads tags and languages. Once per JVM.
package net.neoforged.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.server.packs.ClasspathResources;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private ModLoader() {}

    private static boolean loaded;

    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        // The vanilla content registers itself when its classes initialise.
        for (Class<?> c : List.of(Blocks.class, Items.class, Fluids.class, EntityType.class, BlockEntityType.class,
                MenuType.class, PoiTypes.class)) {
            try {
                Class.forName(c.getName(), true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        IEventBus modBus = BusBuilder.builder().build();
        for (Class<?> c : modClasses()) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            // The annotation's sides in value() and its modid are ignored, so client-only
            // subscribers are registered on a server too; NeoForge registers a subscriber only for
            // the sides it lists.
            if (sub != null) (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
        }
        for (Class<?> c : modClasses()) {
            if (c.isAnnotationPresent(Mod.class)) construct(c, modBus);
        }
        for (Registry<?> registry : BuiltInRegistries.LOAD_ORDER) modBus.post(new RegisterEvent(registry));
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new FMLCommonSetupEvent()).runEnqueuedWork();
        // NeoForge posts the renderer and menu-screen events only on the client; this stub always
        // posts them.
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterMenuScreensEvent());
        TagLoader.loadAll();
        Language.getInstance();
    }

    private static void construct(Class<?> modClass, IEventBus modBus) {
        try {
            // NeoForge also accepts other constructor signatures, such as a no-argument
            // constructor or one that takes the mod container and dist; here only a public
            // constructor taking just the bus works.
            Constructor<?> ctor = modClass.getConstructor(IEventBus.class);
            ctor.newInstance(modBus);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modClass.getName(), e);
        }
    }

    private static List<Class<?>> classes;

    /** The mod's own classes: every class under the classpath root that holds its neoforge.mods.toml. */
    private static List<Class<?>> modClasses() {
        if (classes != null) return classes;
        classes = new ArrayList<>();
        for (ClasspathResources.Entry toml : ClasspathResources.find("META-INF/", "neoforge.mods.toml")) {
            try {
                if (!toml.url().getProtocol().equals("file")) continue;
                Path root = Paths.get(toml.url().toURI()).getParent().getParent();
                try (Stream<Path> walk = Files.walk(root)) {
                    for (Path p : (Iterable<Path>) walk::iterator) {
                        String rel = root.relativize(p).toString().replace('\\', '/');
                        if (!rel.endsWith(".class") || rel.startsWith("net/minecraft/") || rel.startsWith("net/neoforged/")
                                || rel.startsWith("com/mojang/")) continue;
                        String name = rel.substring(0, rel.length() - 6).replace('/', '.');
                        classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (ReflectiveOperationException | java.net.URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        return classes;
    }
}
