package app.killcount.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Returning back to starting tile", blocking = true)
public class ReturnToStartTask extends Task {

    private final NpcTracker tracker;
    private final HouseLocations tileNavigator;
    private final LootSelector lootSelector;

    @Inject
    public ReturnToStartTask(final NpcTracker tracker, final HouseLocations tileNavigator, LootSelector lootSelector) {
        this.tracker = tracker;
        this.tileNavigator = tileNavigator;
        this.lootSelector = lootSelector;
    }

    @Override
    public boolean run() {
        final boolean notInArea = !tracker.isLocalPlayerInArea();
        if (notInArea)
            return false;

        final TrackedNpc currentTargetNpc = tracker.getTarget();
        if (currentTargetNpc != null && currentTargetNpc.isIdle())
            return false;

        if (tracker.isFighting())
            return false;

        if (tracker.getRemainingTicks() > 10) {
            if (tracker.hasLivingMinionNearby()) {
                return false;
            } else if (lootSelector.findBestGroundItem().isPresent()) {
                return false;
            }

        }

        final WorldPoint startWorldPoint = tileNavigator.getStartLocation();
        if (Movement.shouldWalk() && !startWorldPoint.equals(Players.getLocal().getWorldLocation())) {
            Movement.walk(startWorldPoint);
        }
        return true;
    }
}
