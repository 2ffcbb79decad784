/*
 * Four zone kinds, each with an ARGB outline colour; `next` cycles through them in declaration
 * order, and `byName` restores one from its stored name.
 */
package dev.bradevan.renristown.town;

import java.util.Locale;

/**
 * 区画(ゾーン)の種類。区画分けツールで町の中に指定し、種類ごとの色で囲いを表示する。
 */
public enum ZoneType {
    /** 住宅地帯。 */
    RESIDENTIAL(0xFF5A8F5A),
    /** 商業地帯。 */
    COMMERCIAL(0xFFB0893E),
    /** 工業地帯。 */
    INDUSTRIAL(0xFF7A7A86),
    /** 広場や公園などの公共地帯。 */
    PUBLIC(0xFF4E6FB0);

    /** 線の色(ARGB)。 */
    public final int color;

    ZoneType(int color) {
        this.color = color;
    }

    /** 人に見せる名前の翻訳キー。 */
    public String translationKey() {
        // For example, PUBLIC gives "zone.renristown.public".
        return "zone.renristown." + name().toLowerCase(Locale.ROOT);
    }

    /** 次の種類(最後の次は最初に戻る)。 */
    public ZoneType next() {
        // Wraps with modulo 4, so PUBLIC is followed by RESIDENTIAL.
        return values()[(ordinal() + 1) % values().length];
    }

    /** 名前で ZoneType に変える。わからなければ fallback。 */
    public static ZoneType byName(String name, ZoneType fallback) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
