/*
 * Tracks one chosen NPC and the local player's progress around it, driven by event-bus callbacks.
 * onNpcSpawned and onGameTick set the target from NPCs matched against decoded names.
 * onNpcDespawned clears the target, records the despawn tick and counts despawns made while the
 * player stands in a fixed rectangle; getRemainingTicks counts down from that tick. A static
 * initializer builds an int table and a decoded-name table that nearly every method indexes into,
 * so the int table must exist first. Trip and loot totals change only through addTrip and
 * addLootValue.
 */
package app.killcount.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.coords.RectangularArea;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.widgets.Widgets;

@Singleton
public class NpcTracker {

    /**
     * Holds three names: index 0 is matched on spawn, index 1 on despawn, index 2 in the per-tick
     * search.
     */
    private static String[] decodedStrings;

    private static final RectangularArea area;
    private static final int respawnTicks;
    /**
     * Shared index/value table; constants[0] evaluates to 0 and constants[1] to 1, so most
     * ternaries below turn a boolean into 0 or 1 and test it.
     */
    private static int[] constants;


    static {
        // Must run before initStrings, which sizes its array from constants[22] and reaches
        // decryptDes, which reads constants[23].
        initConstants();
        initStrings();
        respawnTicks = constants[4];
        // Bounds are region-local coordinates, matched against RegionPoint values in isInArea.
        area = new RectangularArea(constants[18], constants[19], constants[20], constants[21]);
    }

    /**
     * Client tick of the last matching despawn, or of construction, so a countdown exists before
     * any despawn.
     */
    private int lastDespawnTick;
    private final Client client;
    private int despawnCount;
    private int tripCount;
    private int lootValue;
    /**
     * Null until a matching NPC is found; cleared on each matching despawn.
     */
    private TrackedNpc target;

    @Inject
    public NpcTracker(Client client) {
        this.client = client;
        lastDespawnTick = client.getTickCount();
    }

    public int getDespawnCount() {
        return despawnCount;
    }

    public int getTripCount() {
        return tripCount;
    }

    public void addTrip() {
        // Adds one per call.
        tripCount += constants[1];
    }

    public int getLootValue() {
        return lootValue;
    }

    public void addLootValue(int value) {
        lootValue += value;
    }

    @Subscribe
    public void onGameTick(GameTick gameTick) {
        // Skips the search while a target is held, so the nearest-NPC lookup runs only until one
        // is found.
        if (isNotNull(target)) {
            return;
        }
        // A one-element name array holding decodedStrings[2], passed to NPCs.getNearest.
        final String[] names = new String[constants[1]];
        names[constants[0]] = decodedStrings[constants[2]];
        final NPC nearest = NPCs.getNearest(names);
        if (isNull(nearest)) {
            return;
        }
        target = new TrackedNpc(nearest);
    }

    /**
     * Checks if the player is in the god wars dungeon, where its killcount widget is visible.
     *
     * @return if the widget is visible
     */
    public boolean isInGodwars() {
        // Widget group and child come from constants[16] and constants[17].
        return Widgets.isVisible(Widgets.get(constants[16], constants[17]));
    }

    // Decrypts Base64 DES data with a key derived from the digest of the given secret
    private static String decryptDes(String data, String secretKey) {
        try {
            // Takes the digest of the UTF-8 secret and truncates or zero-pads it to constants[23]
            // bytes for the DES key.
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), constants[23]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // constants[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure is printed and the method falls through to return null, so callers
            // receive null, not an exception.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks if the given world point lies within the tracking area while the tracked region is loaded
     *
     * @param location the world point to check
     * @return true if it is inside the area, false otherwise
     */
    public boolean isInArea(WorldPoint location) {
        final RegionPoint point = RegionPoint.fromWorld(location);

        // Returns false without looking at the point when the tracked region is not among the
        // loaded map regions.
        if (isZero(isInTrackedRegion() ? constants[1] : constants[0])) {
            return constants[0] != 0;
        }

        // Inclusive on all four edges; a point exactly on minX or maxY counts as inside.
        return ((isGreaterOrEqual(point.getX(), area.getMinX()) &&
                isLessOrEqual(point.getX(), area.getMaxX()) &&
                isGreaterOrEqual(point.getY(), area.getMinY()) &&
                isLessOrEqual(point.getY(), area.getMaxY()) ?
                constants[1] : constants[0]) & constants[1]) != 0;
    }

    public boolean hasLivingMinionNearby() {
        // Like hasMinionNearby, but skips NPCs flagged dead, so a corpse still on screen does not
        // count.
        return ((isNotNull(NPCs.getNearest(npc -> isZero(npc.isDead() ? constants[1] : constants[0]) && isNotNull(MinionNpc.fromNpc(npc)))) ? constants[1] : constants[0]) & constants[1]) != 0;
    }

    public boolean isInTrackedRegion() {
        // Scans every loaded map region and returns true on the first that equals constants[5].
        for (int regionId : client.getMapRegions()) {
            if (intEquals(regionId, constants[5])) {
                return constants[1] != 0;
            }
        }

        return constants[0] != 0;
    }

    public boolean isLocalPlayerInArea() {
        return isInArea(Players.getLocal().getWorldLocation());
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    public boolean matchesName(String name) {
        return constants[0] != 0;
    }

    public boolean hasMinionNearby() {
        // True if any NPC that MinionNpc.fromNpc maps to a non-null value is found, dead or alive.
        return ((isNotNull(NPCs.getNearest(npc -> isNotNull(MinionNpc.fromNpc(npc)))) ? constants[1] : constants[0]) & constants[1]) != 0;
    }

    @Subscribe
    public void onNpcDespawned(NpcDespawned event) {
        // Ignores every despawn whose name differs from decodedStrings[1].
        if (isZero(event.getNpc().getName().equals(decodedStrings[constants[1]]) ? constants[1] : constants[0])) {
            return;
        }

        // The count rises only while the local player is inside the area; the tick and target
        // below are updated either way.
        if (isNonZero(isLocalPlayerInArea() ? constants[1] : constants[0])) {
            despawnCount += constants[1];
        }
        // Restarts the respawn countdown read by getRemainingTicks.
        lastDespawnTick = client.getTickCount();
        target = null;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    // Decodes Base64 text and XORs it with the repeating key
    private static String decodeXor(String encodedString, String key) {
        // Base64-decodes first; the XOR then runs over characters, not bytes.
        encodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        for (char c : encodedString.toCharArray()) {
            // The key repeats: with a 3-character key, the fourth character is XORed with key
            // character 0 again.
            char xorChar = (char) (c ^ keyChars[keyIndex % keyChars.length]);
            stringBuilder.append(xorChar);
            keyIndex++;
        }
        return String.valueOf(stringBuilder);
    }

    /**
     * Returns the number of ticks left to the boss's respawn, counted from the tick of its last
     * despawn (or of construction).
     *
     * @return number of ticks remaining, or -1 if the last tick is -1
     */
    public int getRemainingTicks() {
        // constants[3] is -1 and acts as a sentinel; it is returned unchanged.
        if (intEquals(lastDespawnTick, constants[3])) {
            return constants[3];
        }

        // With lastDespawnTick 100 and the client at tick 130 this returns respawnTicks minus 30;
        // it turns negative once the respawn time has passed.
        return lastDespawnTick + respawnTicks - client.getTickCount();
    }

    private static boolean isGreaterOrEqual(int n, int n2) {
        return n >= n2;
    }

    /**
     * Checks if a target is tracked and {@link TrackedNpc#isFighting()} holds for it
     *
     * @return true if so, false otherwise
     */
    public boolean isFighting() {
        // Checks target for null first, since target.isFighting() would otherwise throw.
        return isNotNull(target) && isNonZero(target.isFighting() ? constants[1] : constants[0]);
    }

    private static boolean isLessOrEqual(int n, int n2) {
        return n <= n2;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned event) {
        // Spawns are matched against decodedStrings[0]; a later matching spawn replaces any
        // current target.
        if (isZero(event.getNpc().getName().equals(decodedStrings[constants[0]]) ? constants[1] : constants[0])) {
            return;
        }

        target = new TrackedNpc(event.getNpc());
    }

    /**
     * Gets the dungeon killcount from its varbit
     *
     * @return current killcount
     */
    public int getKillcount() {
        // The varbit id comes from constants[6].
        return Vars.getBit(constants[6]);
    }

    private static void initStrings() {
        // constants[22] is 3, matching the three names stored below.
        decodedStrings = new String[constants[22]];
        decodedStrings[constants[0]] = decryptDes("", "");
        decodedStrings[constants[1]] = decodeXor("", "");
        decodedStrings[constants[2]] = decodeXor("", "");
    }

    /**
     * Gets the killcount needed to enter the room: the value mapped to the first checked varbit that equals 2
     *
     * @return killcount needed, or the default one if none matches
     */
    public int getRequiredKillcount() {
        // Order matters: the four varbit/value pairs are checked in turn, the first varbit equal
        // to 2 decides, and constants[15] is the fallback.
        if (intEquals(client.getVarbitValue(constants[7]), constants[2])) {
            return constants[8];
        }

        if (intEquals(client.getVarbitValue(constants[9]), constants[2])) {
            return constants[10];
        }

        if (intEquals(client.getVarbitValue(constants[11]), constants[2])) {
            return constants[12];
        }

        if (intEquals(client.getVarbitValue(constants[13]), constants[2])) {
            return constants[14];
        }

        return constants[15];
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    public TrackedNpc getTarget() {
        return target;
    }

    private static boolean intEquals(int n, int n2) {
        return n == n2;
    }

    private static void initConstants() {
        // Fills all 24 slots, indices 0 through 23, each read elsewhere in the class.
        constants = new int[24];
        constants[0] = "   ".length() & ~" ".length() & ~"  ".length() << "   ".length();
        constants[1] = " ".length();
        constants[2] = "  ".length();
        constants[3] = -" ".length();
        constants[4] = 115 + 142 - 248 + 141;
        constants[5] = ~0x1009 & 0x3D5B;
        constants[6] = ~0x4038 & 0x4FBC;
        constants[7] = -(~0x4100 & 0x4DBB) & (~0x101 & 0x3FFF);
        constants[8] = 24 + 52 - 36 + 151 ^ 104 + 150 - 145 + 67;
        constants[9] = ~0x45B8 & 0x77FB;
        constants[10] = 0xAC ^ 0xA0 ^ 0x75 ^ 0x60;
        constants[11] = ~0x10D & 0x334F;
        constants[12] = 36 + 119 - 125 + 147 ^ 10 + 88 - 78 + 155;
        constants[13] = ~0x453E & 0x777F;
        constants[14] = 0x87 ^ 0xA4;
        constants[15] = 0x19 ^ 0x75 ^ 0x7E ^ 0x3A;
        constants[16] = ~0xC08 & 0xD9E;
        constants[17] = 0x1C ^ 0xC;
        constants[18] = 0x8B ^ 0x8E;
        constants[19] = 0x12 ^ 0x3D ^ 0xAB ^ 0x8D;
        constants[20] = 0x7E ^ 0x62;
        constants[21] = 0x48 ^ 0x68;
        constants[22] = "   ".length();
        constants[23] = 52 + 179 - 98 + 72 ^ 28 + 25 - 37 + 181;
    }
}
