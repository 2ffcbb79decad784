// Stand-in for Minecraft's resource and data pack loading, written for this mod: finds files on the
// classpath (folders and jars alike) under a prefix and with a suffix.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Stream;

public final class ClasspathResources {
    private ClasspathResources() {}

    /** One file: its path below the classpath root, and how to read it. */
    public record Entry(String path, URL url) {
        public InputStream open() throws IOException { return url.openStream(); }
    }

    /** Every file whose path starts with prefix (e.g. "data/") and ends with suffix, across all roots. */
    public static List<Entry> find(String prefix, String suffix) {
        List<Entry> out = new ArrayList<>();
        try {
            Enumeration<URL> roots = ClasspathResources.class.getClassLoader().getResources(prefix);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("file")) {
                    Path base = Paths.get(root.toURI());
                    try (Stream<Path> walk = Files.walk(base)) {
                        for (Path p : (Iterable<Path>) walk::iterator) {
                            String rel = prefix + base.relativize(p).toString().replace('\\', '/');
                            if (Files.isRegularFile(p) && rel.endsWith(suffix)) out.add(new Entry(rel, p.toUri().toURL()));
                        }
                    }
                } else if (root.getProtocol().equals("jar")) {
                    var conn = (JarURLConnection) root.openConnection();
                    String jarBase = root.toString().substring(0, root.toString().indexOf("!/") + 2);
                    for (var e : (Iterable<java.util.jar.JarEntry>) conn.getJarFile().stream()::iterator) {
                        if (!e.isDirectory() && e.getName().startsWith(prefix) && e.getName().endsWith(suffix)) {
                            out.add(new Entry(e.getName(), new URL(jarBase + e.getName())));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
