// Stand-in for the host: the worlds to hop to.
package net.unethicalite.api.game;

import java.util.List;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.Client;
import net.runelite.api.World;
import net.unethicalite.client.Static;

public class Worlds {
    private static final Random random = new Random();

    // one of the matching worlds other than the current one, or null
    public static World getRandom(Predicate<World> filter) {
        Client client = Static.getClient();
        List<World> worlds = client.worlds.stream().filter(w -> w != client.world && filter.test(w)).collect(Collectors.toList());
        return worlds.isEmpty() ? null : worlds.get(random.nextInt(worlds.size()));
    }

    public static void hopTo(World world) {
        Client client = Static.getClient();
        client.log("hop to " + world);
        client.world = world;
    }
}
