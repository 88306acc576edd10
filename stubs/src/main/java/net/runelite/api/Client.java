// Stand-in for the host: RuneLite's client, holding the game world as the plug-in reads it, and the log of what the plug-in did.
package net.runelite.api;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.magic.SpellBook;

public class Client {
    public int tickCount;
    public int[] mapRegions = new int[0];
    public boolean instanced;
    public final Map<Integer, Integer> varbits = new HashMap<>();
    public Player localPlayer = new Player("Player", new WorldPoint(0, 0, 0));
    public final List<Player> players = new ArrayList<>();
    public final List<NPC> npcs = new ArrayList<>();
    public final List<TileItem> groundItems = new ArrayList<>();
    public final List<TileObject> objects = new ArrayList<>();
    public final List<Item> inventory = new ArrayList<>();
    public final List<Item> bank = new ArrayList<>();
    public boolean bankOpen;
    // widget ids (group << 16 | child) that are shown
    public final Set<Integer> visibleWidgets = new HashSet<>();
    public final Set<Prayer> prayers = EnumSet.noneOf(Prayer.class);
    public final Map<Skill, Integer> levels = new EnumMap<>(Skill.class);
    public final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
    public boolean runEnabled;
    public int runEnergy = 100;
    public boolean staminaBoosted;
    public int health = 99;
    public int maxHealth = 99;
    public int specEnergy = 100;
    public boolean specEnabled;
    public final List<World> worlds = new ArrayList<>();
    public World world;
    public final Set<SpellBook.Standard> castable = EnumSet.noneOf(SpellBook.Standard.class);
    public final List<String> actions = new ArrayList<>();

    public int getTickCount() {
        // The tick count only moves when PluginManager.tick increments it; nothing else advances
        // it, unlike the live client, where it follows the game server.
        return tickCount;
    }

    public int getPlane() {
        return localPlayer.getWorldLocation().getPlane();
    }

    public int[] getMapRegions() {
        return mapRegions;
    }

    public boolean isInInstancedRegion() {
        return instanced;
    }

    public int getVarbitValue(int varbit) {
        return varbits.getOrDefault(varbit, 0);
    }

    /**
     * RuneLite's Client has no such method; here it records each action the plug-in takes into
     * actions, which Example prints tick by tick.
     */
    public void log(String action) {
        actions.add(action);
    }
}
