package app.killcount.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Returning back to starting tile", blocking = true)
public class ReturnToStartTask extends Task {

    private final NpcTracker playerState;
    private final HouseLocations startTile;
    private final LootSelector optionalProvider;

    @Inject
    public ReturnToStartTask(final NpcTracker playerState, final HouseLocations startTile, LootSelector optionalProvider) {
        this.playerState = playerState;
        this.startTile = startTile;
        this.optionalProvider = optionalProvider;
    }

    @Override
    public boolean run() {
        final boolean notInArea = !playerState.isLocalPlayerInArea();
        if (notInArea)
            return false;

        final TrackedNpc currentTargetNpc = playerState.getTarget();
        if (currentTargetNpc != null && currentTargetNpc.isIdle())
            return false;

        if (playerState.isFighting())
            return false;

        if (playerState.getRemainingTicks() > 10) {
            if (playerState.hasLivingMinionNearby()) {
                return false;
            } else if (optionalProvider.findBestGroundItem().isPresent()) {
                return false;
            }

        }

        final WorldPoint homeWorldPoint = startTile.getHomeLocation();
        if (Movement.shouldWalk() && !homeWorldPoint.equals(Players.getLocal().getWorldLocation())) {
            Movement.walk(homeWorldPoint);
        }
        return true;
    }
}
