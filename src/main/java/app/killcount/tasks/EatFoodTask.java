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
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Eating food", priority = 8)
public class EatFoodTask extends Task {
   private final NpcTracker tracker;
   private final HouseLocations tileNavigator;
   private final TickTimer timer;
   private final SquireSaraConfig config;
   private static int[] constants;
   private static String[] strings;

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static void initStrings() {
      strings = new String[constants[4]];
      strings[constants[0]] = decodeXor("", "");
      strings[constants[1]] = decryptDes("", "");
      strings[constants[2]] = decodeXor("", "");
      strings[constants[3]] = decryptCipher("", "");
   }

   @Inject
   public EatFoodTask(NpcTracker tracker, HouseLocations tileNavigator, TickTimer timer, SquireSaraConfig config) {
      this.tracker = tracker;
      this.tileNavigator = tileNavigator;
      this.timer = timer;
      this.config = config;
   }

   private static boolean isNotNull(Object value) {
      return value != null;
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

   private static boolean isNull(Object value) {
      return value == null;
   }

   private boolean shouldSkip() {
      return constants[0] != 0;
   }

   // Decrypts a Base64 string, keyed by a digest of the key string.
   private static String decryptCipher(String data, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(constants[2], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   private static boolean isAtMost(int a, int b) {
      return a <= b;
   }

   private static void initConstants() {
      constants = new int[6];
      constants[0] = (111 ^ 72 ^ 98 ^ 11) & (139 + 72 - 74 + 69 ^ 0 + 124 - 71 + 75 ^ -" ".length());
      constants[1] = " ".length();
      constants[2] = "  ".length();
      constants[3] = "   ".length();
      constants[4] = 154 ^ 131 ^ 100 ^ 121;
      constants[5] = 18 + 33 - -99 + 41 ^ 155 + 115 - 230 + 143;
   }

   // Decrypts a Base64 string with DES, keyed by a digest of the key string.
   private static String decryptDes(String data, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[5]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(constants[2], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static boolean isLessThan(int a, int b) {
      return a < b;
   }

   public boolean run() {
      if (isZero(this.tracker.isInGodwars() ? 1 : 0)) {
         return constants[0] != 0;
      } else if (isNonZero(this.tracker.isLocalPlayerInArea() ? 1 : 0) && isNotNull(this.tileNavigator.getCurrentTile())) {
         return constants[0] != 0;
      } else {
         int eatFoodAt = this.config.eatFoodAt();
         if (isAtMost(Combat.getCurrentHealth(), eatFoodAt) && !isZero(this.timer.canEat() ? 1 : 0)) {
            Item food = Inventory.getFirst((item) -> {
               int matches;
               if (isZero(item.getName().equals(strings[constants[2]]) ? 1 : 0)) {
                  String action = strings[constants[3]];
                  matches = isNonZero(item.hasAction((candidate) -> {
                     return candidate.equals(action);
                  }) ? 1 : 0) ? constants[1] : constants[0];
               } else {
                  matches = constants[0];
               }

               return (matches & 1) != 0;
            });
            if (isNull(food)) {
               food = Inventory.getFirst(new String[]{strings[constants[0]]});
            }

            if (isNull(food)) {
               return this.shouldSkip();
            } else {
               food.interact(strings[constants[1]]);
               this.timer.markAte();
               return constants[1] != 0;
            }
         } else {
            return constants[0] != 0;
         }
      }
   }

   static {
      initConstants();
      initStrings();
   }
}
