package app.killcount.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.saradomin.SquireSaraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Killing minions")
public class KillMinionsTask extends Task {

    private final SquireSaraConfig config;
    private final NpcTracker tracker;
    private static int[] constants = new int[6];
    private static String[] strings;

    @Inject
    public KillMinionsTask(
            NpcTracker tracker,
            SquireSaraConfig config
    ) {
        this.tracker = tracker;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (isZero(this.tracker.isLocalPlayerInArea() ? 1 : 0) || isNonZero(this.tracker.isFighting() ? 1 : 0)) return constants[0] != 0;

        NPC minion = this.findMinion();
        if (isNull(minion)) return constants[0] != 0;

        if (isNotNull(Players.getLocal().getInteracting())) return constants[0] != 0;

        if (isNonZero(this.config.useBlowpipe() ? 1 : 0)) {
            Item item = Inventory.getFirst(KillMinionsTask.strings[constants[0]]);
            if (isNotNull(item)) {
                item.interact(KillMinionsTask.strings[constants[1]]);
                return constants[1] != 0;
            }

            if (isZero(Combat.isSpecEnabled() ? 1 : 0) && isAtLeast(Combat.getSpecEnergy(), constants[2]) && isGreater(Combat.getMissingHealth(), constants[3])) {
                Combat.toggleSpec();
            }
        }

        minion.interact(KillMinionsTask.strings[constants[4]]);
        sleep(constants[4]);
        return constants[1] != 0;
    }

    private static void initStrings() {
        strings = new String[constants[5]];
        KillMinionsTask.strings[constants[0]] = xorDecode("", "");
        KillMinionsTask.strings[constants[1]] = cipherDecrypt("", "");
        KillMinionsTask.strings[constants[4]] = xorDecode("", "");
    }

    private NPC findMinion() {
        NPC minion = NPCs.getNearest(MinionNpc.STARLIGHT.getId());
        if (isNotNull(minion) && isZero(minion.isDead() ? 1 : 0)) return minion;

        minion = NPCs.getNearest(MinionNpc.GROWLER.getId());
        if (isNotNull(minion) && isZero(minion.isDead() ? 1 : 0)) return minion;

        return NPCs.getNearest(i -> isZero(i.isDead() ? 1 : 0) && isEqual(i.getId(), MinionNpc.BREE.getId()));
    }

    private static void initConstants() {
        constants[0] = (0x73 ^ 0x4C) & ~(0x6F ^ 0x50);
        constants[1] = " ".length();
        constants[2] = 141 + 61 - 92 + 46 ^ 108 + 135 - 139 + 70;
        constants[3] = 99 + 142 - 163 + 76 ^ 10 + 50 - 17 + 101;
        constants[4] = "  ".length();
        constants[5] = "   ".length();
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isAtLeast(int n, int n2) {
        return n >= n2;
    }

    private static boolean isGreater(int n, int n2) {
        return n > n2;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    static {
        KillMinionsTask.initConstants();
        KillMinionsTask.initStrings();
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    // Base64-decodes the input, then XORs each char with the key's chars in turn
    private static String xorDecode(final String data, final String key) {
        final String decoded = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder result = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = KillMinionsTask.constants[0];
        final char[] dataChars = decoded.toCharArray();
        for (int length = dataChars.length, i = KillMinionsTask.constants[0]; isLess(i, length); ++i, ++keyIndex) {
            result.append((char)(dataChars[i] ^ keyChars[keyIndex % keyChars.length]));
        }
        return String.valueOf(result);
    }

    // Decrypts a Base64 string with a key derived from the digest of the second argument
    private static String cipherDecrypt(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(KillMinionsTask.constants[4], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
