// Stand-in for the host: the local player and the other players of the world.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.Player;
import net.unethicalite.client.Static;

public class Players {
    public static Player getLocal() {
        return Static.getClient().localPlayer;
    }

    public static List<Player> getAll(Predicate<Player> filter) {
        return Static.getClient().players.stream().filter(filter).collect(Collectors.toList());
    }
}
