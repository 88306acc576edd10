package app.killcount.tasks;

import net.runelite.api.NPC;

public class TrackedNpc {
    private final NPC npc;
    private static int[] constants;

    static {
        initConstants();
    }

    /**
     * Checks that this NPC is present, not dead and not playing {@link #IDLE_ANIMATION}.
     *
     * @return true if so, false otherwise
     */
    public boolean isFighting() {
        return ((isNotNull(npc) && isZero(npc.isDead() ? constants[1] : constants[2]) && isNotEqual(npc.getAnimation(), IDLE_ANIMATION) ? constants[1] : constants[2]) & 1) != 0;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    public static final int IDLE_ANIMATION;

    static {
        IDLE_ANIMATION = constants[0];
    }

    /**
     * Checks that this NPC is present and either dead or playing {@link #IDLE_ANIMATION}
     *
     * @return true if so, false if not
     */
    public boolean isIdle() {
        return ((isNotNull(npc) && (!isZero(npc.isDead() ? constants[1] : constants[2]) || intEquals(npc.getAnimation(), IDLE_ANIMATION)) ? constants[1] : constants[2]) & 1) != 0;
    }

    private static boolean intEquals(int n, int n2) {
        return n == n2;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    public TrackedNpc(NPC npc) {
        this.npc = npc;
    }

    private static boolean isNotEqual(int n, int n2) {
        return n != n2;
    }

    private static void initConstants() {
        constants = new int[3];
        constants[0] = -(~0x388A & 0x788B) & (~0x443 & 0x5F7B);
        constants[1] = " ".length();
        constants[2] = (0xA ^ 0x52 ^ (0x4B ^ 0x5E)) & (155 + 212 - 140 + 1 ^ 14 + 55 - 40 + 140 ^ -" ".length());
    }

    public NPC getNpc() {
        return npc;
    }
}
