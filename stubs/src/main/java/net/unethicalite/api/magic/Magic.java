// Stand-in for the host: casts a spell, written to the action log.
package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

public class Magic {
    public static void cast(SpellBook.Standard spell) {
        Static.getClient().log("cast " + spell);
    }
}
