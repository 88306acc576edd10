// Stand-in for the host: withdraws a loadout, moving its items from the bank to the inventory.
package net.runelite.client.plugins.squire;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public class BankLoadouts {
    // answers whether every item of the loadout was there; the stand-in takes each at the first try
    public static Boolean withdrawWithRetries(BankLoadout loadout, int retries) {
        Client client = Static.getClient();
        client.log("withdraw " + loadout.getName());
        boolean all = true;
        for (int id : loadout.getInventorySetup().getIds()) {
            if (id == -1) {
                continue;
            }
            Item stack = client.bank.stream().filter(i -> i.getId() == id && i.getQuantity() > 0).findFirst().orElse(null);
            if (stack == null || Inventory.isFull()) {
                all = false;
                continue;
            }
            stack.quantity--;
            client.inventory.add(new Item(id, stack.getName(), 1, stack.actions));
        }
        return all;
    }
}
