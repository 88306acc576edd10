// Stand-in for the host: clicks a widget's first option, written to the action log.
package net.unethicalite.api.packets;

import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

public class WidgetPackets {
    public static void widgetFirstOption(Widget widget) {
        Static.getClient().log("first option " + widget);
    }
}
