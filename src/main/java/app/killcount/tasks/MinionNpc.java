/*
 * Maps each of the three bodyguard NPC ids to the protection prayer against its attack, plus the
 * attack animation and projectile id by which that attack is recognised. The two lookups scan the
 * constants in declaration order and return the first match, or null when none matches, so callers
 * must check for null.
 */
package app.killcount.tasks;

import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;

/**
 * The boss's bodyguards, each with the prayer that protects from its attack
 */
public enum MinionNpc {
    /**
     * STARLIGHT's projectile id is -1, so fromProjectile can match it only for a projectile whose
     * id is -1; its attack is otherwise recognisable only by animation 6376.
     */
    STARLIGHT(2206, Prayer.PROTECT_FROM_MELEE, 6376, -1),
    GROWLER(2207, Prayer.PROTECT_FROM_MAGIC, 7037, 1184),
    BREE(2208, Prayer.PROTECT_FROM_MISSILES, 7026, 1185);

    private final int id;
    private final Prayer prayer;
    private final int attackAnimation;
    private final int projectileId;

    MinionNpc(int id, Prayer prayer, int attackAnimation, int projectileId) {
        this.id = id;
        this.prayer = prayer;
        this.attackAnimation = attackAnimation;
        this.projectileId = projectileId;
    }

    public int getId() {
        return id;
    }

    public Prayer getPrayer() {
        return prayer;
    }

    public int getAttackAnimation() {
        return attackAnimation;
    }

    public static MinionNpc fromNpc(NPC npc) {
        for (MinionNpc minion : values()) {
            if (minion.id == npc.getId()) {
                return minion;
            }
        }
        return null;
    }

    /**
     * Only GROWLER (1184) and BREE (1185) carry a real projectile id, so a 1185 projectile yields
     * BREE and PROTECT_FROM_MISSILES, as the room projectile test relies on.
     */
    public static MinionNpc fromProjectile(Projectile projectile) {
        for (MinionNpc minion : values()) {
            if (minion.projectileId == projectile.getId()) {
                return minion;
            }
        }
        return null;
    }
}
