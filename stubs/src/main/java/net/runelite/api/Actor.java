// Stand-in for the host: a player or NPC, with its location, animation and interacting target.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.Interactable;
import net.unethicalite.api.Locatable;

public abstract class Actor extends Interactable implements Locatable {
    public WorldPoint location;
    public int animation = -1;
    public Actor interacting;

    protected Actor(int id, String name, WorldPoint location) {
        super(id, name);
        this.location = location;
    }

    @Override
    public WorldPoint getWorldLocation() {
        return location;
    }

    public int getAnimation() {
        return animation;
    }

    public Actor getInteracting() {
        return interacting;
    }
}
