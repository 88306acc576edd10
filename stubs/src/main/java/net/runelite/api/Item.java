// Stand-in for the host: an item in the inventory or the bank.
package net.runelite.api;

import net.unethicalite.api.Interactable;
import net.unethicalite.client.Static;

public class Item extends Interactable {
    public int quantity;

    public Item(int id, String name, int quantity, String... actions) {
        super(id, name, actions);
        this.quantity = quantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getSlot() {
        return Static.getClient().inventory.indexOf(this);
    }

    /**
     * Only logs the menu arguments; unlike the library, nothing is sent to a game.
     */
    public void interact(int identifier, int opcode, int param0, int param1) {
        Static.getClient().log("interact " + this + " menu " + identifier + "," + opcode + "," + param0 + "," + param1);
    }
}
