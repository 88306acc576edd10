// Stand-in for the host: finds the NPCs of the world.
package net.unethicalite.api.entities;

import java.util.function.Predicate;

import net.runelite.api.NPC;
import net.unethicalite.api.Locatable;
import net.unethicalite.client.Static;

public class NPCs {
    public static NPC getNearest(Predicate<NPC> filter) {
        return Locatable.nearest(Static.getClient().npcs, filter);
    }

    public static NPC getNearest(String... names) {
        return getNearest(npc -> npc.isNamed(names));
    }

    public static NPC getNearest(int... ids) {
        return getNearest(npc -> npc.hasId(ids));
    }
}
