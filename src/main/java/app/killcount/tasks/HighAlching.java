package app.killcount.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.saradomin.SquireSaraConfig;

import net.runelite.api.Item;
import net.runelite.api.MenuAction;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;

@TaskDesc(
        name = "High alching",
        priority = 5,
        blocking = true
)
public class HighAlching extends Task {

    private final SquireSaraConfig config;
    private static int[] ints;
    private final NpcTracker tracker;

    private static boolean isNonZero(final int a) {
        return a != 0;
    }

    @Override
    public boolean run() {
        if (isZero(this.config.alch() ? 1 : 0)) {
            return HighAlching.ints[0] != 0;
        } else if (!isNonZero(this.tracker.isLocalPlayerInArea() ? 1 : 0)) {
            return HighAlching.ints[0] != 0;
        } else if (isZero(this.tracker.isFighting() ? 1 : 0)) {
            if (!isNonZero(this.tracker.hasLivingMinionNearby() ? 1 : 0)) {
                final Item itemToAlch;
                if (isNull(itemToAlch = Inventory.getFirst(item -> LootSelector.ignoredItems.contains(item.getName())))) {
                    return HighAlching.ints[0] != 0;
                } else {
                    final SpellBook.Standard spell = SpellBook.Standard.HIGH_LEVEL_ALCHEMY;
                    if (isZero(spell.canCast() ? 1 : 0)) {
                        return HighAlching.ints[0] != 0;
                    } else {
                        Magic.cast(spell);
                        itemToAlch.interact(HighAlching.ints[0], MenuAction.WIDGET_TARGET_ON_WIDGET.getId(), itemToAlch.getSlot(), WidgetInfo.INVENTORY.getId());
                        return HighAlching.ints[1] != 0;
                    }
                }
            } else {
                return HighAlching.ints[0] != 0;
            }
        } else {
            return HighAlching.ints[0] != 0;
        }
    }

    private static boolean isNull(final Object value) {
        return value == null;
    }

    @Inject
    public HighAlching(final NpcTracker tracker, final SquireSaraConfig config) {
        this.tracker = tracker;
        this.config = config;
    }

    private static boolean isZero(final int a) {
        return a == 0;
    }

    private static void initIntTable() {
        (HighAlching.ints = new int[2])[0] = ((0xF8 ^ 0xB0) & ~(0xE3 ^ 0xAB));
        HighAlching.ints[1] = " ".length();
    }

    static {
        initIntTable();
    }
}
