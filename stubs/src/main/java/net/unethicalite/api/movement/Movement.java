// Stand-in for the host: walking and running; a walk is only logged, the stand-in has no pathfinding.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;
import net.unethicalite.client.Static;

public class Movement {
    public static void walk(WorldPoint point) {
        Static.getClient().log("walk " + point);
    }

    public static void walkTo(WorldPoint point) {
        Static.getClient().log("walk to " + point);
    }

    public static void walkTo(BankLocation bank) {
        Static.getClient().log("walk to " + bank);
    }

    public static boolean shouldWalk() {
        return !Static.getClient().localPlayer.isMoving();
    }

    public static boolean isRunEnabled() {
        return Static.getClient().runEnabled;
    }

    public static void toggleRun() {
        Client client = Static.getClient();
        // Flips at once; the client clicks the run orb, and the game then sets the state.
        client.runEnabled = !client.runEnabled;
        client.log("toggle run");
    }

    public static int getRunEnergy() {
        return Static.getClient().runEnergy;
    }

    public static boolean isStaminaBoosted() {
        return Static.getClient().staminaBoosted;
    }
}
