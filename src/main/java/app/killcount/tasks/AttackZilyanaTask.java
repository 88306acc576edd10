package app.killcount.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Attacking Zilyana", priority = 10)
public class AttackZilyanaTask extends Task {
   private final NpcTracker tracker;
   private final HouseLocations tileNavigator;
   private static int[] constants;
   private static String[] strings;

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static void initStrings() {
      strings = new String[constants[2]];
      strings[constants[0]] = decodeXor("", "");
   }

   @Inject
   public AttackZilyanaTask(NpcTracker tracker, HouseLocations tileNavigator) {
      this.tracker = tracker;
      this.tileNavigator = tileNavigator;
   }

   private static void initConstants() {
      constants = new int[3];
      constants[0] = ((0x33 ^ 0x53) & ~(0xf0 ^ 0x90) ^ (0x7a ^ 0x34))
            & (0x6c ^ 0x4d ^ (0x19 ^ 0x76) ^ -" ".length());
      constants[1] = "   ".length();
      constants[2] = " ".length();
   }

   private static boolean isNonZero(int value) {
      return value != 0;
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

   private static boolean isLessThan(int a, int b) {
      return a < b;
   }

   private static boolean isNotNull(Object value) {
      return value != null;
   }

   public boolean run() {
      if (isZero(this.tracker.isInGodwars() ? 1 : 0)) {
         return constants[0] != 0;
      } else if (isNonZero(this.tracker.isLocalPlayerInArea() ? 1 : 0) && !isZero(this.tileNavigator.isOnAttackTile() ? 1 : 0)) {
         if (isZero(Movement.isRunEnabled() ? 1 : 0)) {
            Movement.toggleRun();
         }

         if (isNotNull(Players.getLocal().getInteracting())) {
            return constants[0] != 0;
         } else {
            this.tracker.getTarget().getNpc().interact(strings[constants[0]]);
            sleep(constants[1]);
            return constants[2] != 0;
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
