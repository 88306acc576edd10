// Stand-in for the host: with no pathfinding, what is on the local player's plane can be reached.
package net.unethicalite.api.movement;

import net.unethicalite.api.Locatable;
import net.unethicalite.client.Static;

public class Reachable {
    public static boolean isInteractable(Locatable target) {
        return target.getPlane() == Static.getClient().getPlane();
    }
}
