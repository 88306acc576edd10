// Stand-in for the host: the loadout chosen in a setting, by name, among the known ones.
package net.runelite.client.plugins.squire.bankloadouts;

public class LoadoutSelection {
    private final String selected;
    private final BankLoadout[] loadouts;

    public LoadoutSelection(String selected, BankLoadout... loadouts) {
        this.selected = selected;
        this.loadouts = loadouts;
    }

    public String getSelected() {
        return selected;
    }

    public <T> T selected(Class<T> type) {
        for (BankLoadout loadout : loadouts) {
            if (loadout.getName().equals(selected)) {
                return type.cast(loadout);
            }
        }
        return null;
    }
}
