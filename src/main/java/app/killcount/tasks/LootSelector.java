/*
 * Picks ground loot to take and inventory loot to drop by scoring each item as quantity times its
 * entry in the static prices map. findBestGroundItem keeps priced items inside the tracker's area
 * and returns the highest score. findLowestValueInventoryItem returns the lowest-scoring priced
 * inventory item. isWorthLess compares an inventory stack with a ground stack on the same score.
 * The static initializer must fill constants, then decodedStrings, then ignoredItems, before any
 * instance method runs, since all of them index those arrays.
 */
package app.killcount.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.saradomin.SquireSaraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;

@Singleton
public class LootSelector
{
    /**
     * Eight name slots filled by initStrings; slot 0 is the name findLowestValueInventoryItem
     * skips and slots 1 to 7 become ignoredItems.
     */
    private static String[] decodedStrings;
    /**
     * Index table: entries 0 and 1 hold 0 and 1, entry 2 holds -1, and entries 3 to 9 hold 2
     * through 8, so constants[k] is k-1 for k of 3 or more.
     */
    private static int[] constants;

    static
    {
        // initConstants has to run first because initStrings sizes its array and picks slots
        // through constants, and the decode helpers read it as well.
        LootSelector.initConstants();
        LootSelector.initStrings();
        // Reads slots 1 through 7 via constants[1] and constants[3..8]; Arrays.asList gives a
        // fixed-size list, so add and remove throw.
        ignoredItems = Arrays.asList(
            decodedStrings[constants[1]],
            decodedStrings[constants[3]],
            decodedStrings[constants[4]],
            decodedStrings[constants[5]],
            decodedStrings[constants[6]],
            decodedStrings[constants[7]],
            decodedStrings[constants[8]]
        );

        prices = new ProjectileDelays();
    }

    private final static HashMap<String, Integer> prices;
    private final NpcTracker tracker;

    public static final List<String> ignoredItems;

    private final SquireSaraConfig config;

    /**
     * Among priced, non-null-named items in the tracker's area, max picks the largest quantity
     * times price; the distance is negated, so on a tie the nearer item wins. Example: 3 at price
     * 5 and 1 at price 15 both score 15, so the closer one is returned; with no candidates the
     * result is empty.
     */
    public Optional<TileItem> findBestGroundItem()
    {
        return TileItems.getAll(l -> LootSelector.isNonZero(tracker.isInArea(l.getWorldLocation()) ? 1 : 0)
                && isNotNull(l.getName()) && LootSelector.isNonZero(prices.containsKey(l.getName()) ? 1 : 0)).stream()
                // ignored items are skipped unless alching is enabled
                .filter(l -> !(LootSelector.isZero(config.alch() ? 1 : 0) && !LootSelector.isZero(ignoredItems.contains(l.getName()) ? 1 : 0)))
                .max(Comparator.comparingInt((TileItem l) -> l.getQuantity() * prices.getOrDefault(l.getName(), LootSelector.constants[2]))
                        .thenComparingDouble(l -> -l.getWorldLocation().distanceToHypotenuse(Players.getLocal().getWorldLocation())));
    }

    /**
     * Candidates must have a priced name other than decodedStrings[0]. Example: 100 of a price-1
     * item scores 100 and loses to one price-20 item scoring 20. The first filter guarantees
     * prices.get finds the key.
     */
    public Optional<Item> findLowestValueInventoryItem() {
        return Inventory.getAll(i ->
                        isNotNull(i.getName()) && LootSelector.isNonZero(prices.containsKey(i.getName()) ? 1 : 0))
                .stream()
                .filter(i -> LootSelector.isZero(i.getName().equals(decodedStrings[LootSelector.constants[0]]) ? 1 : 0))
                .min(Comparator.comparingInt(i -> prices.get(i.getName()) * i.getQuantity()));
    }

    // Base64 text XORed character by character with the repeating key c
    private static String xorDecode(String s, String c) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder runes = new StringBuilder();
        char[] pass = c.toCharArray();
        // y steps through the key and wraps modulo its length, so with a 3-char key the fifth
        // character (y = 4) is XORed with key char 1.
        int y = LootSelector.constants[0];
        char[] charArray = s.toCharArray();
        int n = charArray.length;
        int i = LootSelector.constants[0];
        while (LootSelector.isLess(i, n)) {
            char rune;
            rune = charArray[i];
            runes.append((char) (rune ^ pass[(y++) % pass.length]));
            i += LootSelector.constants[1];
        }
        return String.valueOf(runes);
    }

    // Base64 text decrypted with a cipher keyed by a digest of keyText
    private static String decodeCipher(String cipherText, String keyText) {
        try {
            // The digest output is the raw key, so the key length follows the digest used; a
            // failure in lookup, init or decryption lands in the catch below.
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // constants[3] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(LootSelector.constants[3], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers get null whenever decoding threw.
        return null;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    @Inject
    public LootSelector(NpcTracker tracker, SquireSaraConfig config) {
        this.tracker = tracker;
        this.config = config;
    }

    private static void initConstants() {
        LootSelector.constants = new int[10];
        LootSelector.constants[0] = 0;
        LootSelector.constants[1] = 1;
        LootSelector.constants[2] = -" ".length();
        LootSelector.constants[3] = "  ".length();
        LootSelector.constants[4] = "   ".length();
        LootSelector.constants[5] = 4;
        LootSelector.constants[6] = 5;
        LootSelector.constants[7] = 6;
        LootSelector.constants[8] = 7;
        LootSelector.constants[9] = 8;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    /**
     * Names missing from prices, null included, score 0 instead of throwing.
     */
    public int getValue(TileItem item)
    {
        return prices.getOrDefault(item.getName(), LootSelector.constants[0]);
    }

    // Base64 text decrypted with DES, keyed by the first bytes of a digest of keyText
    private static String decodeDesKeyed(String cipherText, String keyText) {
        try {
            // DES takes an 8-byte key, so the digest is cut or zero-padded to constants[9] = 8
            // bytes.
            SecretKeySpec key = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), LootSelector.constants[9]),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(LootSelector.constants[3], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    /**
     * Both names must be keys in prices: get returns null for a missing key, and unboxing it
     * throws NullPointerException.
     */
    public boolean isWorthLess(Item item, TileItem item2)
    {
        return LootSelector.isLess(prices.get(item.getName()) * item.getQuantity(),
                prices.get(item2.getName()) * item2.getQuantity());
    }

    private static void initStrings() {
        // The length is constants[9] = 8, and the eight calls fill slots 0 through 7 once each,
        // since constants[1] and constants[3..8] resolve to 1 and 2 through 7.
        LootSelector.decodedStrings = new String[LootSelector.constants[9]];
        LootSelector.decodedStrings[LootSelector.constants[0]] = LootSelector.decodeCipher("", "");
        LootSelector.decodedStrings[LootSelector.constants[1]] = LootSelector.decodeCipher("", "");
        LootSelector.decodedStrings[LootSelector.constants[3]] = LootSelector.xorDecode("", "");
        LootSelector.decodedStrings[LootSelector.constants[4]] = LootSelector.decodeDesKeyed("", "");
        LootSelector.decodedStrings[LootSelector.constants[5]] = LootSelector.decodeCipher("", "");
        LootSelector.decodedStrings[LootSelector.constants[6]] = LootSelector.decodeCipher("", "");
        LootSelector.decodedStrings[LootSelector.constants[7]] = LootSelector.decodeDesKeyed("", "");
        LootSelector.decodedStrings[LootSelector.constants[8]] = LootSelector.xorDecode("", "");
    }
}
