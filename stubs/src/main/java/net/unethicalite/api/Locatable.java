// Stand-in for the host: anything with a place in the world, and the search for the one nearest the local player.
package net.unethicalite.api;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public interface Locatable {
    WorldPoint getWorldLocation();

    default int getPlane() {
        return getWorldLocation().getPlane();
    }

    default int distanceTo(Locatable other) {
        return getWorldLocation().distanceTo(other.getWorldLocation());
    }

    static <T extends Locatable> T nearest(List<T> all, Predicate<? super T> filter) {
        Locatable local = Static.getClient().localPlayer;
        return all.stream().filter(filter).min(Comparator.comparingInt(e -> e.distanceTo(local))).orElse(null);
    }
}
