// Stand-in for the host: a player of the world.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class Player extends Actor {
    public boolean moving;

    public Player(String name, WorldPoint location) {
        super(-1, name, location);
    }

    public boolean isMoving() {
        return moving;
    }
}
