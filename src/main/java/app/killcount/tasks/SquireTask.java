/*
 * Shared base for the bot's tasks. It holds the injected config, the Saradomin plugin state and
 * the game client, and gives subclasses checks to combine in their run logic. Those checks tell
 * whether a bank loadout is chosen, whether the inventory still lacks items that loadout lists,
 * and whether the player is in a given map region. The comparison string for the loadout check is
 * built in the static initializer, so it is set before any instance exists.
 */
package app.killcount.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.saradomin.SquireSaraConfig;
import gg.normetro.saradomin.SquireSaradomin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.inventory.InventorySetup;
import net.unethicalite.api.items.Inventory;

public abstract class SquireTask extends Task {

    protected final SquireSaraConfig config;
    protected final SquireSaradomin saradomin;
    protected final Client client;

    @Inject
    public SquireTask(
            SquireSaraConfig config,
            SquireSaradomin saradomin,
            Client client) {
        this.config = config;
        this.saradomin = saradomin;
        this.client = client;

    }

    /**
     * Scans each region id the client reports and returns true on the first match; an empty region
     * array gives false.
     */
    protected boolean isInMapRegion(int mapRegion) {
        for (final int region : client.getMapRegions()) {
            if (region == mapRegion) {
                return true;
            }
        }
        return false;
    }

    /**
     * we check if the items in our inventory setup match what's in our inventory
     * used on tasks checking if it needs to withdraw.
     *
     * @return boolean if we're missing loadout items
     */
    protected boolean isMissingLoadoutItems() {
        BankLoadout bankLoadout = config.bankLoadout().selected(BankLoadout.class);
        if (bankLoadout == null) {
            return false;
        }
        InventorySetup loadout = bankLoadout.getInventorySetup();
        // Counts how many slots each id takes in the setup, e.g. ids [a, a, -1, b] give {a=2, b=1,
        // -1=1}.
        Map<Integer, Integer> requiredItems = new HashMap<>();
        for (int itemId : loadout.getIds()) {
            int quantity = requiredItems.getOrDefault(itemId, 0);
            requiredItems.put(itemId, quantity + 1);
        }
        for (Integer itemId :requiredItems.keySet()) {
            // Id -1 is left out, so however many slots carry it, it can never make the result
            // true.
            if (itemId ==-1) continue;
            int requiredQuantity = requiredItems.get(itemId);
            // With {a=2}, holding one a returns true at once; the loop stops at the first short
            // id, and false means every counted id is held in at least its count.
            if (Inventory.getCount(itemId) < requiredQuantity) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return whether a bank loadout is selected and it is not the one stored in the first string constant
     */
    protected boolean hasLoadoutSelected() {
        // The selection is read twice from the config; the null check guards the equals call.
        return isNotNull(config.bankLoadout().getSelected())
                && !config.bankLoadout().getSelected().equals(strings[0]);
    }

    /**
     * Hashes the secret into a Blowfish key, Base64-decodes the input and decrypts it; any
     * exception is printed and null is returned instead of thrown.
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
    private static boolean isNotNull(Object o) {return o != null;}

    /**
     * Filled only by the static initializer; strings[0] is what hasLoadoutSelected compares the
     * selection against.
     */
    private static String[] strings;
    static {
        initStrings();
    }

    private static void initStrings() {
        (strings = new String[1])[0] = decryptString("", "");
    }
}
