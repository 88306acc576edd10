package app.killcount.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.saradomin.SquireSaraConfig;
import gg.normetro.saradomin.SquireSaradomin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;

@TaskDesc(name = "Teleporting out", priority = 100, blocking = true)
public class TeleportOutTask extends Task {
    private final NpcTracker tracker;
    private final SquireSaraConfig config;
    private final SquireSaradomin saradomin;
    private static String[] stringConstants;

    static {
        stringConstants = new String[6];
        stringConstants[0] = decryptDes("", "");
        stringConstants[1] = decryptDes("", "");
        stringConstants[2] = decryptBlowfish("6Ku/O9dokjI=", "tkxME");
        stringConstants[3] = decryptBlowfish("hh9mrfHkk/E=", "NhbVc");
        stringConstants[4] = decryptDes("", "");
        stringConstants[5] = decryptDes("", "");
    }

    @Inject
    public TeleportOutTask(NpcTracker tracker, SquireSaraConfig config, SquireSaradomin saradomin) {
        this.tracker = tracker;
        this.config = config;
        this.saradomin = saradomin;
    }

    @Override
    public boolean run() {
        boolean shouldTeleport = !Inventory.contains(item -> item.getName().startsWith(stringConstants[5]));
        if (!Inventory.contains(item -> item.hasAction(action -> stringConstants[4].equals(action)))) {
            if (tracker.isFighting() && Combat.getCurrentHealth() < config.eatFoodAt()) {
                shouldTeleport = true;
            } else if (!tracker.isFighting() && Combat.getCurrentHealth() < 23) {
                shouldTeleport = true;
            }
        }
        if (shouldTeleport) {
            if (!tracker.isInGodwars()) {
                this.saradomin.setRestocking(true);
                return false;
            }
            teleportToHouse();
            tracker.addTrip();
            this.saradomin.setRestocking(true);
            return true;
        }
        return false;
    }

    // Uses the nearest matching object or an inventory item, falling back to the house teleport spell
    private void teleportToHouse() {
        if (config.altarTeleport()) {
            TileObject altarObj = TileObjects.getNearest(stringConstants[0]);
            if (altarObj == null) {
                Magic.cast(SpellBook.Standard.TELEPORT_TO_HOUSE);
                return;
            }
            altarObj.interact(stringConstants[1]);
        } else {
            Item teleportItem = Inventory.getFirst(item -> item.hasAction(stringConstants[3]));
            if (teleportItem == null) {
                Magic.cast(SpellBook.Standard.TELEPORT_TO_HOUSE);
                return;
            }

            teleportItem.interact(stringConstants[2]);
        }
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptBlowfish(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
