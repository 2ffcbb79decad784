// Stand-in for Minecraft's FormattedCharSequence, written for this mod: one laid-out line of text, as Font.split hands it out.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    String text();

    static FormattedCharSequence forward(String text) {
        return () -> text;
    }
}
