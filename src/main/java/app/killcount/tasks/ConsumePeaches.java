package app.killcount.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Consuming peaches",
        priority = 5,
        blocking = true
)
public class ConsumePeaches extends Task {

    private final NpcTracker tracker;
    private final TickTimer timer;
    private static int[] ints;
    private static String[] strings;

    static {
        initIntTable();
        initStringTable();
    }

    public boolean run() {
        if (!isNonZero(this.tracker.isLocalPlayerInArea() ? 1 : 0) || isNonZero(this.tracker.isFighting() ? 1 : 0)) {
            return ConsumePeaches.ints[0] != 0;
        } else if (atLeast(Combat.getMissingHealth(), ConsumePeaches.ints[1])) {
            if (isZero(this.timer.canEat() ? 1 : 0)) {
                return ConsumePeaches.ints[0] != 0;
            } else if (isNonZero(this.tracker.hasLivingMinionNearby() ? 1 : 0)) {
                return ConsumePeaches.ints[0] != 0;
            } else {
                final Item itemToConsume;
                if (isNull(itemToConsume = Inventory.getFirst(item -> item.getName().toLowerCase().contains(ConsumePeaches.strings[ConsumePeaches.ints[2]])))) {
                    return ConsumePeaches.ints[0] != 0;
                } else {
                    itemToConsume.interact(ConsumePeaches.strings[ConsumePeaches.ints[0]]);
                    this.timer.markAte();
                    return ConsumePeaches.ints[2] != 0;
                }
            }
        } else {
            return ConsumePeaches.ints[0] != 0;
        }
    }

    @Inject
    public ConsumePeaches(final NpcTracker tracker, final TickTimer timer) {
        this.tracker = tracker;
        this.timer = timer;
    }

    private static boolean atLeast(final int a, final int b) {
        return a >= b;
    }

    private static boolean isNull(final Object value) {
        return value == null;
    }

    // Decrypts a Base64 string with a DES key cut from the hashed password; null on failure.
    private static String desDecode(final String data, final String password) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), ConsumePeaches.ints[1]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ConsumePeaches.ints[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isZero(final int a) {
        return a == 0;
    }

    private static boolean isNonZero(final int a) {
        return a != 0;
    }

    private static void initIntTable() {
        ConsumePeaches.ints = new int[4];
        ConsumePeaches.ints[0] = ((0x3C ^ 0x1E) & ~(0xA8 ^ 0x8A));
        ConsumePeaches.ints[1] = (0x27 ^ 0x32 ^ (0x74 ^ 0x69));
        ConsumePeaches.ints[2] = " ".length();
        ConsumePeaches.ints[3] = "  ".length();
    }

    // Decodes Base64, then XORs each char with the repeating key.
    private static String xorDecode(String data, final String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decoded = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int idx = ConsumePeaches.ints[0];
        for (char c : data.toCharArray()) {
            decoded.append((char) (c ^ keyChars[idx % keyChars.length]));
            ++idx;
        }
        return String.valueOf(decoded);
    }

    private static void initStringTable() {
        ConsumePeaches.strings = new String[ConsumePeaches.ints[3]];
        ConsumePeaches.strings[ConsumePeaches.ints[0]] = desDecode("", "");
        ConsumePeaches.strings[ConsumePeaches.ints[2]] = xorDecode("", "");
    }
}
