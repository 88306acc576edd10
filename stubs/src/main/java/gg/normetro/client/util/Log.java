// Stand-in for the host: the client's log, written to the action log.
package gg.normetro.client.util;

import net.unethicalite.client.Static;

public class Log {
    public static void info(String message) {
        Static.getClient().log("log " + message);
    }
}
