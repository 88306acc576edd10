package app.killcount.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.saradomin.SquireSaraConfig;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.packets.WidgetPackets;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;

/**
 * Flicks the configured range prayers together with the predicted prayer
 */
@TaskDesc(name = "Flicking prayers", priority = 25)
public class FlickPrayerTask extends Task
{

    private final NpcTracker tracker;
    private final PrayerPredictor predictor;
    private final SquireSaraConfig config;

    @Override
    public boolean run()
    {
        if (isZero(tracker.isLocalPlayerInArea() ? 1 : 0))
        {
            return isNotZero(constants[0]);
        }

        Prayer currentPrayer = predictor.getPrayer(constants[0], tracker.isFighting());
        Prayer nextPrayer = predictor.getPrayer(constants[1], tracker.isFighting());
        Prayer[] rangePrayers = config.rangePrayer().getPrayers();
        List<Prayer> prayers = new ArrayList<>(List.of(rangePrayers));
        prayers.add(nextPrayer);

        if (nonNull(currentPrayer) && notSame(currentPrayer, nextPrayer))
        {
            if (Prayers.isEnabled(currentPrayer))
            {
                // Turn off the other predicted prayer
                WidgetPackets.widgetFirstOption(Widgets.get(currentPrayer.getWidgetInfo()));
            }
        }

        boolean leftOff = clickPrayers(prayers, isNotZero(constants[0]));

        if (isNotZero(leftOff ? 1 : 0))
        {
            sleep(constants[1]);
        }

        clickPrayers(prayers, isNotZero(constants[1]));

        return isNotZero(constants[1]);
    }

    /**
     * Toggles every prayer when active is set, otherwise turns off the enabled ones.
     * Returns whether an inactive prayer was left off.
     */
    private boolean clickPrayers(List<Prayer> prayers, boolean active)
    {
        boolean leftOff = isNotZero(constants[0]);
        for (Prayer prayer : prayers)
        {
            if (isSame(prayer, Prayer.PROTECT_ITEM))
            {
                continue;
            }

            if (isZero(Prayers.isEnabled(prayer) ? 1 : 0) && !isNotZero(active ? 1 : 0))
            {
                if (isZero(Prayers.isEnabled(prayer) ? 1 : 0))
                {
                    leftOff = isNotZero(constants[1]);
                }
            }
            else
            {
                Widget widget = Widgets.get(prayer.getWidgetInfo());
                if (isNull(widget))
                {
                    continue;
                }
                WidgetPackets.widgetFirstOption(widget);
            }
        }

        return leftOff;
    }

    @Inject
    public FlickPrayerTask(NpcTracker tracker, PrayerPredictor predictor, SquireSaraConfig config)
    {
        this.tracker = tracker;
        this.predictor = predictor;
        this.config = config;
    }

    private static void initConstants()
    {
        constants = new int[0x2 ^ 0x70 ^ (0xb0 ^ 0xc0)];
        constants[0] = "".length();
        constants[1] = " ".length();
    }

    private static boolean isSame(Object left, Object right)
    {
        if (left == right)
        {
            return true;
        }
        return 0 != 0;
    }

    private static boolean nonNull(Object left)
    {
        if (left != null)
        {
            return true;
        }
        return 0 != 0;
    }

    private static boolean notSame(Object left, Object right)
    {
        if (left != right)
        {
            return true;
        }
        return 0 != 0;
    }

    private static boolean isZero(int right)
    {
        if (right == 0)
        {
            return true;
        }
        return 0 != 0;
    }

    private static boolean isNotZero(int right)
    {
        if (right != 0)
        {
            return true;
        }
        return 0 != 0;
    }

    private static boolean isNull(Object left)
    {
        if (left == null)
        {
            return true;
        }
        return 0 != 0;
    }

    static
    {
        initConstants();
    }

    private static int[] constants;
}
