// Stand-in for the host: the interface's widgets; the world says which are shown.
package net.unethicalite.api.widgets;

import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.client.Static;

public class Widgets {
    public static Widget get(int group, int child) {
        return new Widget(group, child);
    }

    public static Widget get(WidgetInfo info) {
        return get(info.getGroupId(), info.getChildId());
    }

    public static boolean isVisible(Widget widget) {
        return widget != null && Static.getClient().visibleWidgets.contains(widget.getId());
    }
}
