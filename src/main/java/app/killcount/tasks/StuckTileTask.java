package app.killcount.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

/**
 * Walks to the nearest location when no current region is set and the player stands still
 */
@TaskDesc(name = "Recovering from getting stuck on a tile", priority = 10)
public class StuckTileTask extends Task
{

    private final NpcTracker tracker;
    private final HouseLocations tileNavigator;

    @Inject
    public StuckTileTask(NpcTracker tracker, HouseLocations tileNavigator)
    {
        this.tracker = tracker;
        this.tileNavigator = tileNavigator;
    }

    @Override
    public boolean run()
    {
        if (isZero(tracker.isLocalPlayerInArea() ? 1 : 0))
        {
            return isNotZero(constants[0]);
        }

        if (isZero(tracker.isFighting() ? 1 : 0))
        {
            return isNotZero(constants[0]);
        }

        if (isNull(tileNavigator.getCurrentRegion()) && isZero(Players.getLocal().isMoving() ? 1 : 0))
        {
            WorldPoint nearestPoint = tileNavigator.getNearestLocation();
            if (isNull(nearestPoint))
            {
                return isNotZero(constants[0]);
            }

            Movement.walkTo(nearestPoint);
            return isNotZero(constants[1]);
        }

        return isNotZero(constants[0]);
    }

    private static void initConstants()
    {
        constants = new int[2];
        constants[0] = "".length();
        constants[1] = " ".length();
    }

    private static boolean isZero(int left)
    {
        if (left == 0)
        {
            return true;
        }
        return 0 != 0;
    }

    private static boolean isNotZero(int left)
    {
        if (left != 0)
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
