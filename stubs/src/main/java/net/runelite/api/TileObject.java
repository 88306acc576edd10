// Stand-in for the host: an object of the scene, such as a door or an altar.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.Interactable;
import net.unethicalite.api.Locatable;

public class TileObject extends Interactable implements Locatable {
    public final WorldPoint location;

    public TileObject(int id, String name, WorldPoint location, String... actions) {
        super(id, name, actions);
        this.location = location;
    }

    @Override
    public WorldPoint getWorldLocation() {
        return location;
    }
}
