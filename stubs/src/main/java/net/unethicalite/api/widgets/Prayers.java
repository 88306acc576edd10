// Stand-in for the host: the enabled prayers; a toggle is only logged.
package net.unethicalite.api.widgets;

import net.runelite.api.Prayer;
import net.unethicalite.client.Static;

public class Prayers {
    public static boolean isEnabled(Prayer prayer) {
        return Static.getClient().prayers.contains(prayer);
    }

    public static void toggle(Prayer prayer) {
        Static.getClient().log("toggle prayer " + prayer);
    }
}
