// Stand-in for the host: a tile of the world (x, y, plane).
package net.runelite.api.coords;

import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

import net.runelite.api.Client;
import net.unethicalite.api.Locatable;

public class WorldPoint implements Locatable {
    private final int x;
    private final int y;
    private final int plane;

    public WorldPoint(int x, int y, int plane) {
        this.x = x;
        this.y = y;
        this.plane = plane;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public int getPlane() {
        return plane;
    }

    @Override
    public WorldPoint getWorldLocation() {
        return this;
    }

    // tiles apart, the larger of the two axes; planes apart are out of reach
    public int distanceTo(WorldPoint other) {
        if (other.plane != plane) {
            return Integer.MAX_VALUE;
        }
        return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
    }

    public double distanceToHypotenuse(WorldPoint other) {
        return Math.hypot(other.x - x, other.y - y);
    }

    // the stand-in loads no instance templates, so a point stands for itself
    public static Collection<WorldPoint> toLocalInstance(Client client, WorldPoint point) {
        return Collections.singletonList(point);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WorldPoint)) {
            return false;
        }
        WorldPoint p = (WorldPoint) o;
        return p.x == x && p.y == y && p.plane == plane;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, plane);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + plane + ")";
    }
}
