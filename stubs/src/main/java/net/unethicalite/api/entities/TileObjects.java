// Stand-in for the host: finds the objects of the scene.
package net.unethicalite.api.entities;

import java.util.function.Predicate;

import net.runelite.api.TileObject;
import net.unethicalite.api.Locatable;
import net.unethicalite.client.Static;

public class TileObjects {
    public static TileObject getNearest(Predicate<TileObject> filter) {
        return Locatable.nearest(Static.getClient().objects, filter);
    }

    public static TileObject getNearest(String... names) {
        return getNearest(o -> o.isNamed(names));
    }

    public static TileObject getNearest(int... ids) {
        return getNearest(o -> o.hasId(ids));
    }
}
