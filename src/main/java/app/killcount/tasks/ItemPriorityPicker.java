package app.killcount.tasks;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

public class ItemPriorityPicker {
    public final HashMap<String, Integer> priorityByName = new PriceTable(this);

    public HashMap<String, Integer> getPriorities() {
        return priorityByName;
    }

    public Item findPrioritizedItem() {
        final List<Item> allItems = Inventory.getAll(i -> priorityByName.containsKey(i.getName()) && Combat.getMissingHealth() > 0);
        return allItems.stream().min(Comparator.comparingInt(i -> priorityByName.get(i.getName()))).orElse(null);
    }
}
