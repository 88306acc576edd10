// Stand-in for the host: a widget of the interface, by group and child.
package net.runelite.api.widgets;

public class Widget {
    private final int group;
    private final int child;

    public Widget(int group, int child) {
        this.group = group;
        this.child = child;
    }

    public int getId() {
        return group << 16 | child;
    }

    @Override
    public String toString() {
        return "widget " + group + ":" + child;
    }
}
