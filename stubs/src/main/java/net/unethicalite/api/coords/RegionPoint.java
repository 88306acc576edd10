// Stand-in for the host: a tile given by its map region (64 by 64 tiles) and its x and y inside it.
package net.unethicalite.api.coords;

import java.util.Objects;

import net.runelite.api.coords.WorldPoint;

public class RegionPoint {
    private final int x;
    private final int y;
    private final int plane;
    private final int regionId;

    public RegionPoint(int x, int y, int plane, int regionId) {
        this.x = x;
        this.y = y;
        this.plane = plane;
        this.regionId = regionId;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public WorldPoint toWorld() {
        return new WorldPoint(((regionId >> 8) << 6) + x, ((regionId & 0xFF) << 6) + y, plane);
    }

    public static RegionPoint fromWorld(WorldPoint point) {
        int regionId = (point.getX() >> 6) << 8 | point.getY() >> 6;
        return new RegionPoint(point.getX() & 63, point.getY() & 63, point.getPlane(), regionId);
    }

    public int distanceTo(RegionPoint other) {
        return toWorld().distanceTo(other.toWorld());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RegionPoint)) {
            return false;
        }
        RegionPoint p = (RegionPoint) o;
        return p.x == x && p.y == y && p.plane == plane && p.regionId == regionId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, plane, regionId);
    }
}
