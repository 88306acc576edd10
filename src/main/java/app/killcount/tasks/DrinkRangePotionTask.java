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
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking range potion")
public class DrinkRangePotionTask extends Task {

    // Encoded strings, decoded once when the class loads
    private static String[] strings;

    static {
        strings = new String[3];
        strings[0] = decryptDes("", "");
        strings[1] = decodeXor("", "");
        strings[2] = decodeXor("", "");
    }
    
    private final NpcTracker tracker;
    
    @Inject
    public DrinkRangePotionTask(final NpcTracker tracker) {
        this.tracker = tracker;
    }
    
    @Override
    public boolean run() {
        if (!tracker.isLocalPlayerInArea()
                || tracker.isFighting())
            return false;
        if (tracker.getRemainingTicks() > 20)
            return false;
        final TrackedNpc currentTargetNpc = tracker.getTarget();
        if (currentTargetNpc != null && currentTargetNpc.isIdle())
            return false;
        
        final Item rangingPotion = Inventory.getFirst(i -> i.getName().toLowerCase().contains(strings[1]) || i.getName().toLowerCase().contains(strings[2]));
        if (rangingPotion == null) {
            return false;
        }

        final int boostedRanged = Skills.getBoostedLevel(Skill.RANGED);
        final int actualRanged = Skills.getLevel(Skill.RANGED);
        final int diff = boostedRanged - actualRanged;
        if (diff > 6) {
            return false;
        }
        
        rangingPotion.interact(strings[0]);
        return true;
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
    private static String decodeXor(final String value, final String key) {
        String decoded = new String(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder dec = new StringBuilder();
        char[] keyChars = key.toCharArray();
        for( int i = 0, j = 0; i < decoded.toCharArray().length; i++, j++ )
            dec.append( (char) (decoded.toCharArray()[i] ^ keyChars[j % keyChars.length]) );
        return String.valueOf(dec);
    }
}
