/*
 * Moves the player towards a fixed world point and, when the object with OBJECT_ID is reachable,
 * interacts with it instead. run returns false without acting when no loadout is selected, a
 * restock is underway, the tracker reports a tracked region, the client is in an instanced region,
 * or the player is on plane constants[1]. Otherwise it takes one step and returns true. All
 * numbers and the interaction text come from static arrays built at class load.
 */
package app.killcount.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.saradomin.SquireSaraConfig;
import gg.normetro.saradomin.SquireSaradomin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Walking to Godwars")
public class WalkToGodwarsTask extends SquireTask {
    private final NpcTracker tracker;
    private static final WorldPoint GODWARS_POINT;
    /**
     * constants[0] evaluates to 0, constants[1] to 2 and constants[2] to 1, so every "constants[0]
     * != 0" return is false and every "constants[2] != 0" return is true.
     */
    private static int[] constants;

    private static final int OBJECT_ID;
      private static String[] strings;
    static {
        // Order matters: initStrings sizes its array from constants[2], and OBJECT_ID and
        // GODWARS_POINT read constants, so initConstants must run first.
        initConstants();
        initStrings();
        OBJECT_ID = constants[3];
        // The plane argument is constants[0], which is 0.
        GODWARS_POINT = new WorldPoint(constants[4], constants[5], constants[0]);
    }

    @Override
    public boolean run() {
        if (isZero(hasLoadoutSelected() ? 1 : 0))return constants[0] != 0;

        if (isNonZero(saradomin.isRestocking() ? 1 : 0))return constants[0] != 0;
        if (isNonZero(tracker.isInTrackedRegion() ? 1 : 0)) {
            return constants[0] != 0;
        }
        if (isNonZero(client.isInInstancedRegion() ? 1 : 0)) {
            return constants[0] != 0;
        }

        // Being on plane constants[1], which is 2, makes the task do nothing.
        if (intEquals(client.getPlane(), constants[1])) {
            return constants[0] != 0;
        }

        // Interact with the object when it can be reached, otherwise walk towards it
        TileObject stairs = TileObjects.getNearest(OBJECT_ID);
        // Needs both a found object and Reachable.isInteractable; a null result goes straight to
        // walking.
        if (isNotNull(stairs) && !isZero(Reachable.isInteractable(stairs) ? 1 : 0)) {

            // strings has one slot, so index constants[0] (0) is its only entry; it names the
            // action passed to interact.
            stairs.interact(strings[constants[0]]);
            return constants[2] != 0;
        }


        // Nothing here waits for arrival, so getting closer depends on later calls to run.
        Movement.walkTo(GODWARS_POINT);

        return constants[2] != 0;
    }

    private static void initStrings() {
        strings = new String[constants[2]];
        strings[constants[0]] = decryptString("", "");
    }

    private static void initConstants() {
        constants = new int[6];
        constants[0] = (0x55 ^ 0x58) & ~(0x2d ^ 0x20);
        constants[1] = "  ".length();
        constants[2] = " ".length();
        constants[3] = -(~0x6340 & 0x7349) & (~0x884 & 0x7fbf);
        constants[4] = ~0x248c & 0x2fef;
        constants[5] = -(~0x41 & 0x115f) & (~0x2040 & 0x3fff);
    }

    /**
     * Same decryption as in SquireTask: the hashed secret is the Blowfish key, the input is
     * Base64, and any exception yields null.
     */
    private static String decryptString(String encryptedString, String secret){
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(secret.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec key = new SecretKeySpec(keyBytes, "Blowfish");

            Cipher cipher = Cipher.getInstance("Blowfish");

            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes,StandardCharsets.UTF_8);

        }
        catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    @Inject
    public WalkToGodwarsTask(SquireSaraConfig config, SquireSaradomin saradomin, NpcTracker tracker, Client client) {
        super(config, saradomin, client);
        this.tracker = tracker;
    }
    /**
     * These helpers wrap plain comparisons; run passes its booleans into them as 1 or 0.
     */
    private static boolean isZero(int i) {return i == 0;}

    private static boolean isNotNull(Object o1) {return o1 != null;}


    private static boolean intEquals(int i1, int i2) {
        return i1 == i2;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }
}
