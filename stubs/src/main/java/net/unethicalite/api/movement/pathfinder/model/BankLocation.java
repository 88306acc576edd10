// Stand-in for the host: the banks that can be walked to.
package net.unethicalite.api.movement.pathfinder.model;

import java.util.Arrays;
import java.util.Comparator;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

public enum BankLocation {
    /**
     * One bank only, so getNearestCommon always returns it, unlike the client's many.
     */
    COMMON_BANK(new WorldPoint(3200, 3200, 0));

    private final WorldPoint location;

    BankLocation(WorldPoint location) {
        this.location = location;
    }

    public static BankLocation getNearestCommon() {
        return Arrays.stream(values()).min(Comparator.comparingInt(b -> b.location.distanceTo(Players.getLocal()))).orElse(null);
    }
}
