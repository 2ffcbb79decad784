// Stand-in for Minecraft's chat Component, written for this mod: literal or translated text.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** The resolved text, with translations looked up and their arguments filled in. */
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
