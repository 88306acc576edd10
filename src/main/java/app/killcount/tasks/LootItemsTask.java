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
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Looting Items", priority = 5, blocking = true)
public class LootItemsTask extends Task {

    private static int[] constants = new int[11];
    private static String[] strings;
    static {
        LootItemsTask.initConstants();
        LootItemsTask.initStrings();
    }

    private final NpcTracker tracker;
    private final LootSelector lootSelector;
    private final ItemPriorityPicker priorityPicker;
    private final SquireSaraConfig config;

    @Inject
    public LootItemsTask(
            NpcTracker tracker,
            LootSelector lootSelector,
            ItemPriorityPicker priorityPicker,
            SquireSaraConfig config
    ) {
        this.tracker = tracker;
        this.lootSelector = lootSelector;
        this.priorityPicker = priorityPicker;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (isZero(this.tracker.isLocalPlayerInArea() ? 1 : 0)) return constants[0] != 0;

        TileItem item = this.findLootItem();
        if (isNull(item)) return constants[0] != 0;

        int lowValue = isLess(this.lootSelector.getValue(item), constants[1]) ? constants[2] : constants[0];

        if (isNonZero(this.tracker.isFighting() ? 1 : 0) && isNonZero(lowValue)) return constants[0] != 0;

        if (isNonZero(lowValue) && (!isZero(this.tracker.hasLivingMinionNearby() ? 1 : 0) || isNonZero(Players.getLocal().isMoving() ? 1 : 0))) return constants[0] != 0;
        if (isNonZero(lowValue) && isAtMost(this.tracker.getRemainingTicks(), constants[3])) return constants[0] != 0;

        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            if (!isNonZero(Inventory.contains(item.getId()) ? 1 : 0) || isZero(item.isStackable() ? 1 : 0)) {
                Item toReplace = Inventory.getFirst(LootItemsTask.strings[constants[0]]);
                if (isNotNull(toReplace)) {
                    toReplace.interact(LootItemsTask.strings[constants[2]]);
                    return constants[2] != 0;
                }

                Item prioritized = this.priorityPicker.findPrioritizedItem();
                if (isNotNull(prioritized)) {
                    if (isNonZero(prioritized.hasAction(s -> s.equals(LootItemsTask.strings[constants[4]])) ? 1 : 0)) {
                        return constants[0] != 0;
                    }

                    prioritized.interact(LootItemsTask.strings[constants[5]]);
                    return constants[2] != 0;
                }

                toReplace = this.lootSelector.findLowestValueInventoryItem().orElse(null);
                if (isNull(toReplace)) return constants[0] != 0;
                if (isZero(this.lootSelector.isWorthLess(toReplace, item) ? 1 : 0)) {
                    return constants[0] != 0;
                }

                toReplace.interact(LootItemsTask.strings[constants[6]]);
            }
        }

        if (isNonZero(Movement.isRunEnabled() ? 1 : 0) && isNonZero(this.config.turnOffRun() ? 1 : 0)) {
            Movement.toggleRun();
        }

        item.interact(LootItemsTask.strings[constants[7]]);
        this.tracker.addLootValue(this.lootSelector.getValue(item) * item.getQuantity());
        sleep(constants[2]);
        return constants[2] != 0;
    }

    private TileItem findLootItem() {
        TileItem item = this.lootSelector.findBestGroundItem().orElse(null);
        if (isNotNull(item) && isAtLeast(this.lootSelector.getValue(item), constants[1]))
            return item;

        TileItem nearest = TileItems.getNearest(i ->
                isNotNull(LootItemsTask.strings[constants[8]]) && isNonZero(i.getName().toLowerCase().contains(LootItemsTask.strings[constants[8]]) ? 1 : 0) &&
                        isNonZero(Reachable.isInteractable(i) ? 1 : 0));
        if (isNotNull(nearest) && isPositive(Combat.getMissingHealth())) return nearest;

        return item;
    }

    private static void initStrings() {
        strings = new String[constants[9]];
        LootItemsTask.strings[constants[0]] = desDecrypt("", "");
        LootItemsTask.strings[constants[2]] = desDecrypt("", "");
        LootItemsTask.strings[constants[4]] = cipherDecrypt("", "");
        LootItemsTask.strings[constants[5]] = cipherDecrypt("", "");
        LootItemsTask.strings[constants[6]] = xorDecode("", "");
        LootItemsTask.strings[constants[7]] = cipherDecrypt("", "");
        LootItemsTask.strings[constants[8]] = desDecrypt("", "");
    }

    private static void initConstants() {
        constants[0] = (0x71 ^ 0x74 ^ (0x81 ^ 0x9A)) & (0xE4 ^ 0x95 ^ (0x78 ^ 0x17) ^ -" ".length());
        constants[1] = ~1 & Integer.MAX_VALUE;
        constants[2] = " ".length();
        constants[3] = 7 ^ 0xD;
        constants[4] = "  ".length();
        constants[5] = "   ".length();
        constants[6] = 0x6D ^ 0x7D ^ (0x32 ^ 0x26);
        constants[7] = 0xE0 ^ 0x9E ^ (0x21 ^ 0x5A);
        constants[8] = 0xB8 ^ 0xC2 ^ (0x7E ^ 2);
        constants[9] = 0xDA ^ 0x91 ^ (0xCF ^ 0x83);
        constants[10] = 0x36 ^ 0x3E;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    // Base64-decodes the input, then XORs each char with the key's chars in turn
    private static String xorDecode(final String data, final String key) {
        final String decoded = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder result = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = LootItemsTask.constants[0];
        final char[] dataChars = decoded.toCharArray();
        for (int length = dataChars.length, i = LootItemsTask.constants[0]; isLess(i, length); ++i, ++keyIndex) {
            result.append((char)(dataChars[i] ^ keyChars[keyIndex % keyChars.length]));
        }
        return String.valueOf(result);
    }

    private static boolean isAtMost(int n, int n2) {
        return n <= n2;
    }

    private static boolean isAtLeast(int n, int n2) {
        return n >= n2;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    // Decrypts a Base64 string with a key derived from the digest of the second argument
    private static String cipherDecrypt(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(LootItemsTask.constants[4], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // DES-decrypts a Base64 string with a key cut from the digest of the second argument
    private static String desDecrypt(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), LootItemsTask.constants[10]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(LootItemsTask.constants[4], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
