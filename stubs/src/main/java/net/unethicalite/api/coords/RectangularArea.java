// Stand-in for the host: a rectangle of tiles.
package net.unethicalite.api.coords;

/**
 * Bounds only; the library's RectangularArea also tests containment.
 */
public class RectangularArea {
    private final int minX;
    private final int minY;
    private final int maxX;
    private final int maxY;

    public RectangularArea(int minX, int minY, int maxX, int maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public int getMinX() {
        return minX;
    }

    public int getMinY() {
        return minY;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMaxY() {
        return maxY;
    }
}
