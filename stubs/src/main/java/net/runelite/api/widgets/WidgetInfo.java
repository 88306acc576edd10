// Stand-in for the host: the named widgets the plug-in uses.
package net.runelite.api.widgets;

/**
 * Holds only the seven widgets the plug-in uses; RuneLite's enum has many more.
 */
public enum WidgetInfo {
    INVENTORY(149, 0),
    PRAYER_PROTECT_ITEM(541, 10),
    PRAYER_PROTECT_FROM_MAGIC(541, 11),
    PRAYER_PROTECT_FROM_MISSILES(541, 12),
    PRAYER_PROTECT_FROM_MELEE(541, 13),
    PRAYER_EAGLE_EYE(541, 14),
    PRAYER_RIGOUR(541, 15);

    private final int group;
    private final int child;

    WidgetInfo(int group, int child) {
        this.group = group;
        this.child = child;
    }

    public int getGroupId() {
        return group;
    }

    public int getChildId() {
        return child;
    }

    public int getId() {
        return group << 16 | child;
    }
}
