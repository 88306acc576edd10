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
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Drinking stamina dose", priority = 8)
public class DrinkStaminaTask extends Task {
   private final NpcTracker tracker;
   private final HouseLocations tileNavigator;
   private final TickTimer timer;
   private static int[] constants;
   private static String[] strings;

   private static boolean isLessThan(int a, int b) {
      return a < b;
   }

   // Decodes a Base64 string whose characters were XOR-ed with the key.
   private static String decodeXor(String data, String key) {
      data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder result = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = constants[0];
      char[] dataChars = data.toCharArray();
      int length = dataChars.length;

      for(int index = constants[0]; isLessThan(index, length); ++index) {
         char c = dataChars[index];
         result.append((char)(c ^ keyChars[keyIndex++ % keyChars.length]));
      }

      return String.valueOf(result);
   }

   private static void initStrings() {
      strings = new String[constants[4]];
      strings[constants[0]] = decodeXor("", "");
      strings[constants[3]] = decryptDes("", "");
   }

   // Decrypts a Base64 string with DES, keyed by a digest of the key string.
   private static String decryptDes(String data, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[5]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(constants[4], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static boolean isNotNull(Object value) {
      return value != null;
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   private static void initConstants() {
      constants = new int[6];
      constants[0] = (7 ^ 100) & ~(63 ^ 92);
      constants[1] = 43 ^ 127 ^ 227 ^ 169;
      constants[2] = "   ".length();
      constants[3] = " ".length();
      constants[4] = "  ".length();
      constants[5] = 79 ^ 99 ^ 173 ^ 137;
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   @Inject
   public DrinkStaminaTask(NpcTracker tracker, HouseLocations tileNavigator, TickTimer timer) {
      this.tracker = tracker;
      this.tileNavigator = tileNavigator;
      this.timer = timer;
   }

   public boolean run() {
      if (isZero(this.tracker.isInGodwars() ? 1 : 0)) {
         return constants[0] != 0;
      } else if (isNonZero(this.tracker.isLocalPlayerInArea() ? 1 : 0) && !isNotNull(this.tileNavigator.getCurrentTile())) {
         if (isLessThan(Movement.getRunEnergy(), constants[1]) && !isNonZero(Movement.isStaminaBoosted() ? 1 : 0)) {
            Item stamina = Inventory.getFirst((item) -> {
               return isNotNull(strings[constants[3]]) && item.getName().startsWith(strings[constants[3]]);
            });
            if (isNotNull(stamina) && !isZero(this.timer.canDrink() ? 1 : 0)) {
               stamina.interact(strings[constants[0]]);
               this.timer.markDrank();
               sleep(constants[2]);
               return constants[3] != 0;
            } else {
               return constants[0] != 0;
            }
         } else {
            return constants[0] != 0;
         }
      } else {
         return constants[0] != 0;
      }
   }

   static {
      initConstants();
      initStrings();
   }
}
