package app.killcount.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

/**
 * Walks to the route tile after the nearest when the player stands still on no route tile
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

        if (isNull(tileNavigator.getCurrentTile()) && isZero(Players.getLocal().isMoving() ? 1 : 0))
        {
            WorldPoint nextPoint = tileNavigator.getLocationAfterNearest();
            if (isNull(nextPoint))
            {
                return isNotZero(constants[0]);
            }

            Movement.walkTo(nextPoint);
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
