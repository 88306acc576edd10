package app.killcount.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.saradomin.SquireSaraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Equipping Bowfa")
public class EquipBowfaTask extends Task {

    // Encoded strings, decoded once when the class loads
    private static String[] stringTable;

    static {
        stringTable = new String[2];
        stringTable[0] = decryptDes("", "");
        stringTable[1] = decodeXor("", "");
    }

    private final NpcTracker tracker;
    private final SquireSaraConfig config;

    @Inject
    public EquipBowfaTask(final SquireSaraConfig config, final NpcTracker tracker) {
        this.config = config;
        this.tracker = tracker;
    }

    @Override
    public boolean run() {
        if (!config.useBlowpipe()) {
            return false;
        }

        if (tracker.hasLivingMinionNearby() && !tracker.isFighting() && tracker.getRemainingTicks() > 10)
            return false;

        if (tracker.getTarget() != null && tracker.getTarget().isIdle())
            return false;

        final Item bowfa = Inventory.getFirst(i -> i.getName().contains(stringTable[1]));
        if (bowfa != null) {
            bowfa.interact(stringTable[0]);
            return true;
        }
        return false;
    }

    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {e.printStackTrace();}
		return null;
	}

    // Base64-decodes the value, then XORs it with the repeating key
    private static String decodeXor(final String value,	final String key) {
        String decoded = new String(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder dec = new StringBuilder();
        char[] keyChars = key.toCharArray();
        for( int i = 0, j = 0; i < decoded.toCharArray().length; i++, j++ )
            dec.append( (char) (decoded.toCharArray()[i] ^ keyChars[j % keyChars.length]) );
        return String.valueOf(dec);
    }
}
