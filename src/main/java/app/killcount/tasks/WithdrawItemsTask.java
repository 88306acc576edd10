/*
 * Handles restocking at a bank. When loadout items are missing and a matching object is reachable,
 * run sets the shared restocking flag on saradomin. Later calls walk to the nearest common bank,
 * open it and withdraw the selected loadout. The flag is cleared as soon as nothing is missing,
 * and WalkToGodwarsTask reads it to stay idle. Numbers and texts come from static arrays built at
 * class load, constants before strings.
 */
package app.killcount.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.saradomin.SquireSaraConfig;
import gg.normetro.saradomin.SquireSaradomin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;

@TaskDesc(name = "Withdrawing items")
public class WithdrawItemsTask extends SquireTask {
    private final NpcTracker tracker;
    private static String[] strings;
    private static final int OBJECT_ID;
    /**
     * constants[0] is 0, constants[1] is 2, constants[2] is 1 and constants[5] is 3, so returns of
     * "constants[0] != 0" are false and returns of "constants[2] != 0" are true.
     */
    private static int[] constants;

    /**
     * Chosen the first time a walk to a bank is needed, then kept for the life of this task
     * instance.
     */
    private BankLocation bankLocation;
    private CompletableFuture<Boolean> pendingWithdraw;
    private int retryCount;
    static {
        initConstants();
        initStrings();
        OBJECT_ID = constants[4];

    }


    private static boolean isNull(Object o1) {return o1 == null;}
    /**
     * Same steps as the other decryptString, but with algorithm names taken from its own
     * arguments; any exception prints a stack trace and yields null.
     */
    private static String decryptString(String encryptedString, String secret){
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(secret.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec key = new SecretKeySpec(keyBytes, "");

            Cipher cipher = Cipher.getInstance("");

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

    private static boolean isZero(int i) {return i == 0;}

    private static void initConstants() {
        constants = new int[6];
        constants[0] = (0xab ^ 0x91 ^ (0x29 ^ 0x49)) & (0x11 ^ 0x3a ^ (0xe2 ^ 0x93) ^ -" ".length());
        constants[1] = "  ".length();
        constants[2] = " ".length();
        constants[3] = 0xac ^ 0xb9 ^ (0xa4 ^ 0xbe);
        constants[4] = ~0x80 & 0x67b3;
        constants[5] = "   ".length();
    }

    private static void initStrings() {
        // Three slots: index 0 comes from decryptString, indexes 1 and 2 from xorDecode. Indexes 0
        // and 1 are the object lookup terms, and index 2 is the failure log message.
        strings = new String[constants[5]];
        strings[constants[0]] = decryptString("", "");
        strings[constants[2]] = xorDecode("", "");
        strings[constants[1]] = xorDecode("", "");
    }

    @Inject
    public WithdrawItemsTask(SquireSaraConfig config, SquireSaradomin saradomin, Client client, NpcTracker tracker) {
        super(config, saradomin, client);
        this.tracker = tracker;
    }

    private static boolean isNonZero(int i){
        return i != 0;
    }

    private static String xorDecode(String encoded, String key) {
        // Base64 decode
        byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
        String decodedString = new String(decodedBytes, StandardCharsets.UTF_8);

        // XOR decrypt
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // The text index and key index both start at constants[0] (0) and advance together, so the
        // key repeats. With a two-character key, the third character is XORed with key character 0
        // because 2 % 2 = 0.
        for (int i = constants[0], keyIndex = constants[0]; i < decodedString.toCharArray().length; i++, keyIndex++) {
            char c = decodedString.toCharArray()[i];
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
        }
        return String.valueOf(result);
    }

    @Override
    public boolean run() {
        // Same guards as WalkToGodwarsTask: with no selection, or while inside the tracked region,
        // there is nothing to do.
        if (isZero(hasLoadoutSelected() ? 1 : 0))return constants[0] != 0;

        if (isNonZero(tracker.isInTrackedRegion() ? 1 : 0)) {
            return constants[0] != 0;
        }

        // When not yet restocking, this call only sets the flag and never walks, so banking starts
        // on a later call to run.
        if (isZero(saradomin.isRestocking() ? 1 : 0)) {

            if (isNonZero(isMissingLoadoutItems() ? 1 : 0)) {
                TileObject nearest = TileObjects.getNearest(strings[constants[0]], strings[constants[2]]);

                // Both the lookup result and its reachability must hold; if either fails the flag
                // stays off and the check repeats on the next call.
                if (isNonZero(nearest != null ? 1 : 0 )&& isNonZero(Reachable.isInteractable(nearest) ? 1 : 0)) {
                    saradomin.setRestocking(constants[2] != 0);
                }
            }

            return constants[0] != 0;
        }

        // Restocking with nothing missing any more ends the restock, clearing the flag and
        // returning false.
        if (isZero(isMissingLoadoutItems() ? 1 : 0)) {
            saradomin.setRestocking(constants[0] != 0);
            return constants[0] != 0;
        }

        BankLoadout bankLoadout = this.config.bankLoadout().selected(BankLoadout.class);

        if (isNull(bankLoadout))return constants[0] != 0;
        // While Movement.shouldWalk() reports false, the task returns false without acting.
        if (isZero(Movement.shouldWalk() ? 1 : 0)) {
            return constants[0] != 0;
        }

        // Bank.open() is called inside the condition, so each call tries to open the bank; only
        // when it reports false does the task walk to the cached location and return true.
        if (isZero(Bank.open() ? 1 : 0)) {
            if (isNull(bankLocation)) {
                bankLocation = BankLocation.getNearestCommon();
            }

            Movement.walkTo(bankLocation);
            return constants[2] != 0;
        }
        // If the open call reported success but the bank is not open yet, it tries once more and
        // returns true.
        if (isZero(Bank.isOpen() ? 1 : 0)) {
            Bank.open();
            return constants[2] != 0;
        }

        // Passes constants[3] as the retry argument; on failure it logs strings[2] and returns
        // false, and on success it returns true.
        if (isZero(BankLoadouts.withdrawWithRetries(bankLoadout, constants[3]) ? 1 : 0)) {
            Log.info(strings[constants[1]]);

            return constants[0] != 0;
        }

        return constants[2] != 0;
    }

}
