// Stand-in for the host: the bank; opening it is only logged, the world says whether it is open.
package net.unethicalite.api.items;

import net.unethicalite.client.Static;

public class Bank {
    public static boolean open() {
        Static.getClient().log("open bank");
        return isOpen();
    }

    public static boolean isOpen() {
        return Static.getClient().bankOpen;
    }
}
