package app.killcount.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;

@TaskDesc(
        name = "Casting B2P",
        priority = 6
)
public class CastBonesToPeaches extends Task {

    private final NpcTracker tracker;
    private static int[] ints;
    private static String[] strings;

    private static void initStringTable() {
        CastBonesToPeaches.strings = new String[CastBonesToPeaches.ints[6]];
        CastBonesToPeaches.strings[CastBonesToPeaches.ints[0]] = cipherDecode("", "");
        CastBonesToPeaches.strings[CastBonesToPeaches.ints[2]] = xorDecode("", "");
        CastBonesToPeaches.strings[CastBonesToPeaches.ints[1]] = xorDecode("", "");
        CastBonesToPeaches.strings[CastBonesToPeaches.ints[7]] = cipherDecode("", "");
    }

    public boolean run() {
        if (!isNonZero(this.tracker.isLocalPlayerInArea() ? 1 : 0) || isNonZero(this.tracker.isFighting() ? 1 : 0)) {
            return CastBonesToPeaches.ints[0] != 0;
        } else if (isNonZero(this.tracker.hasMinionNearby() ? 1 : 0)) {
            return CastBonesToPeaches.ints[0] != 0;
        } else {
            final String[] names = new String[CastBonesToPeaches.ints[1]];
            names[CastBonesToPeaches.ints[0]] = CastBonesToPeaches.strings[CastBonesToPeaches.ints[0]];
            names[CastBonesToPeaches.ints[2]] = CastBonesToPeaches.strings[CastBonesToPeaches.ints[2]];
            if (isZero(Inventory.contains(names) ? 1 : 0)) {
                return CastBonesToPeaches.ints[0] != 0;
            } else {
                if (isNotNull(TileItems.getNearest(item -> isNotNull(CastBonesToPeaches.strings[CastBonesToPeaches.ints[7]]) && item.getName().toLowerCase().contains(CastBonesToPeaches.strings[CastBonesToPeaches.ints[7]])))) {
                    if (isZero(Inventory.isFull() ? 1 : 0)) {
                        if (greaterThan(this.tracker.getRemainingTicks(), CastBonesToPeaches.ints[3])) {
                            return CastBonesToPeaches.ints[0] != 0;
                        }
                    }
                }
                final int[] tabletIds = new int[CastBonesToPeaches.ints[1]];
                tabletIds[CastBonesToPeaches.ints[0]] = CastBonesToPeaches.ints[4];
                tabletIds[CastBonesToPeaches.ints[2]] = CastBonesToPeaches.ints[5];
                final Item tablet = Inventory.getFirst(tabletIds);
                if (isNotNull(tablet)) {
                    tablet.interact(CastBonesToPeaches.strings[CastBonesToPeaches.ints[1]]);
                } else {
                    Magic.cast(SpellBook.Standard.BONES_TO_PEACHES);
                }
                sleep(CastBonesToPeaches.ints[6]);
                return CastBonesToPeaches.ints[2] != 0;
            }
        }
    }

    @Inject
    public CastBonesToPeaches(final NpcTracker tracker) {
        this.tracker = tracker;
    }

    private static boolean isNotNull(final Object value) {
        return value != null;
    }

    // Decrypts a Base64 string with a key derived from the hashed password; null on failure.
    private static String cipherDecode(final String data, final String password) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(CastBonesToPeaches.ints[1], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean greaterThan(final int a, final int b) {
        return a > b;
    }

    private static boolean isZero(final int a) {
        return a == 0;
    }

    private static boolean isNonZero(final int a) {
        return a != 0;
    }

    private static void initIntTable() {
        (ints = new int[8])[0] = ((0xBD ^ 0xC7 ^ (0x52 ^ 0x21)) & (0xC ^ 0x47 ^ (0x6A ^ 0x28) ^ -" ".length()));
        CastBonesToPeaches.ints[1] = "  ".length();
        CastBonesToPeaches.ints[2] = " ".length();
        CastBonesToPeaches.ints[3] = (0xAB ^ 0x9E ^ (0x48 ^ 0x71));
        CastBonesToPeaches.ints[4] = (~0x6060 & 0x7B6E);
        CastBonesToPeaches.ints[5] = (~0xB0 & 0x1FFF);
        CastBonesToPeaches.ints[6] = (0x6C ^ 0x78 ^ (0x30 ^ 0x20));
        CastBonesToPeaches.ints[7] = "   ".length();
    }

    // Decodes Base64, then XORs each char with the repeating key.
    private static String xorDecode(String data, final String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decoded = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int idx = CastBonesToPeaches.ints[0];
        for (char c : data.toCharArray()) {
            decoded.append((char) (c ^ keyChars[idx % keyChars.length]));
            ++idx;
        }
        return String.valueOf(decoded);
    }

    static {
        initIntTable();
        initStringTable();
    }
}
