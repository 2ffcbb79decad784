/*
 * Client-side town hall panel that shows the town header, four rows of paired stats, two bank
 * buttons, an advice board and a resident roster, all read from the menu. init wraps each advice
 * entry into display lines and uses their count, plus the resident count, to place the roster and
 * set the panel height before the base class centres the panel. renderLabels then replays the same
 * vertical spacing over the stored lines, so the two methods must keep matching line heights and
 * gaps. Clicks on the bank buttons send button id 0 or 1 to the server menu.
 */
package dev.bradevan.renristown.client;

import dev.bradevan.renristown.gui.TownHallMenu;
import dev.bradevan.renristown.town.TownAdvisor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;

public class TownHallScreen extends AbstractContainerScreen<TownHallMenu> {

    /**
     * ARGB colours with full alpha, used by both the background fill and the text drawing.
     */
    private static final int PLASTER = 0xFFEBE4D6;
    private static final int WOOD = 0xFF5C4026;
    private static final int NAVY = 0xFF343F5E;
    private static final int INK = 0xFF32291E;
    private static final int INK_DIM = 0xFF8A7D68;
    private static final int GOLD = 0xFFB08D3E;
    private static final int HEART = 0xFFC94F4F;

    /**
     * Bullet colours chosen by advice level in init.
     */
    private static final int LV_URGENT = 0xFFC8922E;
    private static final int LV_INFO = 0xFF3C4A72;
    private static final int LV_GOOD = 0xFF4E8A4E;

    /**
     * Offsets relative to the panel's top-left corner; the board starts at BOARD_Y, and the roster
     * position is computed at runtime because it depends on how many advice lines there are.
     */
    private static final int PAD = 12;
    private static final int DIVIDER_Y = 20;
    private static final int STATS_Y1 = 28;
    private static final int STATS_Y2 = 40;
    private static final int STATS_Y3 = 52;
    private static final int STATS_Y4 = 64;
    private static final int BANK_Y = 76;
    private static final int BOARD_HEADER_Y = 92;
    private static final int BOARD_Y = 104;

    private static final int MOOD_GOOD = 0xFF4E8A4E;
    private static final int MOOD_MID = 0xFFB8862E;
    private static final int MOOD_BAD = 0xFFB0463C;
    private static final int GOLD_COIN = 0xFFB88A2E;

    /**
     * Button size and x positions are shared by drawButton's hover test and mouseClicked's hit
     * test, so changing them moves both together.
     */
    private static final int BTN_H = 11;
    private static final int BTN_W = 54;
    private static final int WITHDRAW_X = 44;
    private static final int DEPOSIT_X = 104;

    private static final int BOARD_LINE_H = 10;
    private static final int ROW_H = 12;

    private static final int BULLET_X = 13;
    private static final int TEXT_X = 21;

    /**
     * One wrapped line of advice text; first marks the opening line of an advice entry, which gets
     * the bullet and the gap above it.
     */
    private record AdviceLine(FormattedCharSequence seq, int color, boolean first, int level) {
    }

    /**
     * Rebuilt on every init, so a resize re-wraps the advice against the current font.
     */
    private final List<AdviceLine> adviceLines = new ArrayList<>();

    /**
     * Set in init after the advice height is known, then read by renderLabels.
     */
    private int rosterHeaderY;
    private int rosterY;

    public TownHallScreen(TownHallMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 234;

        // Placeholder height only; init replaces it from the advice and roster sizes.
        this.imageHeight = 140;
    }

    @Override
    protected void init() {
        adviceLines.clear();
        // Text starts at TEXT_X and keeps PAD free on the right: 234 - 21 - 12 = 201 pixels.
        int wrapWidth = imageWidth - TEXT_X - PAD;
        // y advances exactly as renderLabels will draw, so by the end it marks where the board
        // ends.
        int y = BOARD_Y;
        for (TownAdvisor.Advice a : menu.advice()) {
            // Levels other than urgent or good fall back to the info colour.
            int color = switch (a.level()) {
                case TownAdvisor.LEVEL_URGENT -> LV_URGENT;
                case TownAdvisor.LEVEL_GOOD -> LV_GOOD;
                default -> LV_INFO;
            };
            Component text = Component.translatable(a.key(), a.arg());
            // A long advice string can split into several lines, and each becomes its own
            // AdviceLine.
            List<FormattedCharSequence> wrapped = font.split(text, wrapWidth);
            boolean first = true;
            for (FormattedCharSequence seq : wrapped) {
                adviceLines.add(new AdviceLine(seq, color, first, a.level()));
                y += BOARD_LINE_H;
                first = false;
            }
            // Extra 3-pixel gap between advice entries.
            y += 3;
        }
        // Example: one entry wrapping to two lines and one single-line entry give y = 104 + 20 + 3
        // + 10 + 3 = 140, so the roster header sits at 144 and the rows start at 156.
        rosterHeaderY = y + 4;
        rosterY = rosterHeaderY + ROW_H;
        // Grow the panel so every resident gets a row.
        int rosterRows = Math.max(1, menu.residents().size());
        // With three residents the height is 156 + 36 + 10 = 202; an empty roster still reserves
        // one row for the "empty" message.
        imageHeight = rosterY + rosterRows * ROW_H + 10;
        // Called last because the base init centres the panel from imageHeight, so leftPos and
        // topPos depend on the height set above.
        super.init();
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;

        // Wood backing, then a one-pixel gold frame inset by 3 pixels (top, bottom, left, right),
        // then a plaster face inset by 5.
        g.fill(x, y, x + imageWidth, y + imageHeight, WOOD);

        g.fill(x + 3, y + 3, x + imageWidth - 3, y + 4, GOLD);
        g.fill(x + 3, y + imageHeight - 4, x + imageWidth - 3, y + imageHeight - 3, GOLD);
        g.fill(x + 3, y + 4, x + 4, y + imageHeight - 4, GOLD);
        g.fill(x + imageWidth - 4, y + 4, x + imageWidth - 3, y + imageHeight - 4, GOLD);

        g.fill(x + 5, y + 5, x + imageWidth - 5, y + imageHeight - 5, PLASTER);

        g.fill(x + PAD, y + DIVIDER_Y, x + imageWidth - PAD, y + DIVIDER_Y + 1, NAVY);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Label coordinates are panel-relative; the base screen translates them by leftPos and
        // topPos.
        g.drawString(font, Component.literal(menu.townName()), PAD, 8, NAVY, false);

        int nameW = font.width(menu.townName());
        // The rank badge is drawn just after the measured town name, with a 6-pixel gap.
        Component rank = Component.translatable("gui.renristown.rank_badge", Component.translatable(menu.rankKey()));
        g.drawString(font, rank, PAD + nameW + 6, 8, GOLD_COIN, false);

        // A negative tier order hides the tier badge.
        if (menu.tierOrder() >= 0) {
            Component tier = Component.translatable("gui.renristown.tier_badge", menu.tierOrder());
            g.drawString(font, tier, imageWidth - PAD - font.width(tier), 8, GOLD, false);
        }

        // In each stats row the left item starts at PAD and the right item is right-aligned by
        // subtracting its own width from the right margin.
        g.drawString(font, Component.translatable("gui.renristown.stat_population", menu.population()), PAD,
                STATS_Y1, INK, false);
        Component houses = Component.translatable("gui.renristown.stat_houses", menu.houseCount());
        g.drawString(font, houses, imageWidth - PAD - font.width(houses), STATS_Y1, INK, false);

        g.drawString(font, Component.translatable("gui.renristown.stat_comfort", menu.totalComfort()), PAD,
                STATS_Y2, INK, false);
        Component aesthetics = Component.translatable("gui.renristown.stat_aesthetics", menu.aesthetics());
        g.drawString(font, aesthetics, imageWidth - PAD - font.width(aesthetics), STATS_Y2, INK, false);

        g.drawString(font, Component.translatable("gui.renristown.stat_treasury", menu.treasury()), PAD,
                STATS_Y3, GOLD_COIN, false);
        Component jobs = Component.translatable("gui.renristown.stat_jobs", menu.employed(), menu.workplaceCount());
        g.drawString(font, jobs, imageWidth - PAD - font.width(jobs), STATS_Y3, INK, false);

        int sat = menu.satisfaction();
        // 70 and above is good, 40 to 69 is middling, and below 40 is bad; for example, 55 is
        // drawn in the middling colour.
        int moodColor = sat >= 70 ? MOOD_GOOD : (sat >= 40 ? MOOD_MID : MOOD_BAD);
        Component mood = Component.translatable("gui.renristown.stat_mood", sat);
        g.drawString(font, mood, PAD, STATS_Y4, moodColor, false);
        Component needs = Component.translatable("gui.renristown.stat_needs",
                menu.foodScore(), menu.funScore(), menu.safetyScore());
        g.drawString(font, needs, imageWidth - PAD - font.width(needs), STATS_Y4, INK_DIM, false);

        // Drawn 2 pixels down so it lines up with the button labels.
        g.drawString(font, Component.translatable("townhall.renristown.bank"), PAD, BANK_Y + 2, INK_DIM, false);
        drawButton(g, WITHDRAW_X, BANK_Y, "townhall.renristown.withdraw_btn", mouseX, mouseY);
        drawButton(g, DEPOSIT_X, BANK_Y, "townhall.renristown.deposit_btn", mouseX, mouseY);

        g.drawString(font, Component.translatable("gui.renristown.board_header"), PAD, BOARD_HEADER_Y, NAVY, false);
        // Thin underline in navy at roughly quarter opacity (alpha 0x40).
        g.fill(PAD, BOARD_HEADER_Y + 9, imageWidth - PAD, BOARD_HEADER_Y + 10, 0x40343F5E);

        // Replays init's spacing; -99 means no entry has been drawn yet, so there is no gap before
        // the first bullet.
        int y = BOARD_Y;
        int prevLevel = -99;
        for (AdviceLine line : adviceLines) {
            if (line.first()) {
                if (prevLevel != -99)
                    y += 3;
                // 4x4 square bullet beside the first line of each entry.
                g.fill(BULLET_X, y + 1, BULLET_X + 4, y + 5, line.color());
                prevLevel = line.level();
            }
            g.drawString(font, line.seq(), TEXT_X, y, INK, false);
            y += BOARD_LINE_H;
        }

        g.drawString(font, Component.translatable("gui.renristown.roster_header"), PAD, rosterHeaderY, NAVY, false);
        g.fill(PAD, rosterHeaderY + 9, imageWidth - PAD, rosterHeaderY + 10, 0x40343F5E);

        // With no residents only the placeholder text is drawn and the loop is skipped.
        if (menu.residents().isEmpty()) {
            g.drawString(font, Component.translatable("gui.renristown.roster_empty"), PAD, rosterY, INK_DIM, false);
            return;
        }
        int row = 0;
        for (TownHallMenu.ResidentInfo r : menu.residents()) {
            int ry = rosterY + row * ROW_H;
            g.drawString(font, r.name(), PAD, ry, INK, false);
            Component personality = Component
                    .translatable("personality.renristown." + r.personality().toLowerCase(Locale.ROOT));
            // The personality column starts at a fixed x of 80, whatever the name length.
            g.drawString(font, personality, 80, ry, INK_DIM, false);

            // Clamped to 0..10, so 13 shows ten filled hearts and -2 shows none.
            int hearts10 = Math.max(0, Math.min(10, r.friendship()));
            String hearts = "❤".repeat(hearts10);
            String empty = "❤".repeat(10 - hearts10);
            int heartsW = font.width(hearts);
            int emptyW = font.width(empty);

            // The greyed remainder is right-aligned and the filled hearts sit to its left, so ten
            // heart glyphs always end at the right margin; for example, 7 gives seven red hearts,
            // then three grey.
            g.drawString(font, empty, imageWidth - PAD - emptyW, ry, 0xFFD8CFC0, false);
            g.drawString(font, hearts, imageWidth - PAD - emptyW - heartsW, ry, HEART, false);
            row++;
        }
    }

    /**
     * The hover test converts screen mouse coordinates to panel-local ones, because x and y here
     * are panel-relative; hovering turns the border gold and darkens the centred label.
     */
    private void drawButton(GuiGraphics g, int x, int y, String key, int mouseX, int mouseY) {
        boolean hover = mouseX - leftPos >= x && mouseX - leftPos < x + BTN_W
                && mouseY - topPos >= y && mouseY - topPos < y + BTN_H;
        g.fill(x, y, x + BTN_W, y + BTN_H, hover ? GOLD : WOOD);
        g.fill(x + 1, y + 1, x + BTN_W - 1, y + BTN_H - 1, PLASTER);
        Component label = Component.translatable(key);
        g.drawString(font, label, x + (BTN_W - font.width(label)) / 2, y + 2,
                hover ? 0xFF6B4A1E : INK, false);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Converts to panel-local coordinates so the same constants used for drawing can be
        // compared.
        int lx = (int) mx - leftPos;
        int ly = (int) my - topPos;
        // Both buttons share one row, so the y band is checked once, and gameMode must exist to
        // send the click.
        if (ly >= BANK_Y && ly < BANK_Y + BTN_H && minecraft != null && minecraft.gameMode != null) {
            // Button id 0 = withdraw, 1 = deposit.
            if (lx >= WITHDRAW_X && lx < WITHDRAW_X + BTN_W) {
                // handleInventoryButtonClick sends the id to the server, where the open menu
                // handles it.
                minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 0);
                return true;
            }
            if (lx >= DEPOSIT_X && lx < DEPOSIT_X + BTN_W) {
                minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 1);
                return true;
            }
        }
        // Clicks outside the buttons go to the default container handling.
        return super.mouseClicked(mx, my, button);
    }
}
