// Stand-in for the host: an NPC of the world.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class NPC extends Actor {
    public boolean dead;

    public NPC(int id, String name, WorldPoint location) {
        super(id, name, location);
    }

    public boolean isDead() {
        return dead;
    }
}
