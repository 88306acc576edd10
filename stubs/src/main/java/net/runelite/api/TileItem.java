// Stand-in for the host: an item lying on the ground.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.Interactable;
import net.unethicalite.api.Locatable;

/**
 * A plain class here; RuneLite's TileItem is an interface the client implements.
 */
public class TileItem extends Interactable implements Locatable {
    public final int quantity;
    public final boolean stackable;
    public final WorldPoint location;

    public TileItem(int id, String name, int quantity, boolean stackable, WorldPoint location) {
        super(id, name);
        this.quantity = quantity;
        this.stackable = stackable;
        this.location = location;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isStackable() {
        return stackable;
    }

    @Override
    public WorldPoint getWorldLocation() {
        return location;
    }
}
