/*
 * Defines the research tree: each node has a cost and at most one prerequisite, and availability
 * is checked against a town's recorded research IDs.
 */
package dev.bradevan.renristown.town;

import java.util.Locale;

import javax.annotation.Nullable;

/**
 * 研究树节点：每项有研究消耗和可选的前置研究。
 */
public enum ResearchNode {
    /**
     * CROP_ROTATION leads to GUILD_SYSTEM then TRADE_CHARTER, and to MECHANIZATION then
     * URBAN_PLANNING; CIVIC_PRIDE stands alone.
     */
    CROP_ROTATION(5, null),
    GUILD_SYSTEM(8, CROP_ROTATION),
    MECHANIZATION(12, CROP_ROTATION),
    CIVIC_PRIDE(10, null),
    TRADE_CHARTER(10, GUILD_SYSTEM),
    URBAN_PLANNING(15, MECHANIZATION);
    
    /** 研究消耗 */
    public final int cost;
    /** 前置研究 */
    @Nullable
    public final ResearchNode prerequisite;
    
    ResearchNode(int cost, @Nullable ResearchNode prerequisite) {
        this.cost = cost;
        this.prerequisite = prerequisite;
    }
    
    /** 小写英文 ID */
    public String id() {
        // CROP_ROTATION becomes crop_rotation; this string is what the town's research checks use
        // and what the translation keys embed.
        return name().toLowerCase(Locale.ROOT);
    }
    
    /** 翻译键 */
    public String translationKey() {
        return "research.renristown." + id();
    }
    
    /** 描述译键 */
    public String descriptionKey() {
        return "research.renristown." + id() + ".desc";
    }
    
    /** 是否可研究：尚未研究且前置已满足 */
    public boolean isAvailable(TownData town) {
        // Only the direct prerequisite is checked; deeper ancestors are implied because that
        // prerequisite itself required them.
        if (town.hasResearch(id())) return false;
        if (prerequisite != null && !town.hasResearch(prerequisite.id())) return false;
        return true;
    }
    
    /**
     * values returns a new array each call; this keeps one copy built at class load.
     */
    public static final ResearchNode[] ALL = values();
}
