// Stand-in for the host: health and special attack.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public class Combat {
    public static int getCurrentHealth() {
        return Static.getClient().health;
    }

    public static int getMissingHealth() {
        return Static.getClient().maxHealth - Static.getClient().health;
    }

    public static int getSpecEnergy() {
        return Static.getClient().specEnergy;
    }

    public static boolean isSpecEnabled() {
        return Static.getClient().specEnabled;
    }

    public static void toggleSpec() {
        Client client = Static.getClient();
        // Flips at once; the client clicks the orb and waits for the game.
        client.specEnabled = !client.specEnabled;
        client.log("toggle spec");
    }
}
