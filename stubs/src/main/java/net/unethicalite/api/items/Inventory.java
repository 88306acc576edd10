// Stand-in for the host: reads the inventory (full at 28 items).
package net.unethicalite.api.items;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Inventory {
    public static List<Item> getAll(Predicate<Item> filter) {
        return Static.getClient().inventory.stream().filter(filter).collect(Collectors.toList());
    }

    public static Item getFirst(Predicate<Item> filter) {
        return getAll(filter).stream().findFirst().orElse(null);
    }

    public static Item getFirst(String... names) {
        return getFirst(i -> i.isNamed(names));
    }

    public static Item getFirst(int... ids) {
        return getFirst(i -> i.hasId(ids));
    }

    public static boolean contains(Predicate<Item> filter) {
        return getFirst(filter) != null;
    }

    public static boolean contains(String... names) {
        return getFirst(names) != null;
    }

    public static boolean contains(int... ids) {
        return getFirst(ids) != null;
    }

    // items counted one a slot, or their quantities added up when stacks count
    public static int getCount(boolean stacks, int... ids) {
        return getAll(i -> i.hasId(ids)).stream().mapToInt(i -> stacks ? i.getQuantity() : 1).sum();
    }

    public static int getCount(int... ids) {
        return getCount(false, ids);
    }

    public static boolean isFull() {
        return Static.getClient().inventory.size() >= 28;
    }
}
