/*
 * Base fixture for the job and rule tests. Before each test it builds a new Client at tick 100
 * with run on and one Shark, then starts the plug-in through PluginManager so that injection,
 * config and event registration happen as at startup. The helpers lay out tiles in one region,
 * place or remove the boss, post events and run single ticks, collecting only the action strings
 * that each tick records.
 */
package gg.normetro.saradomin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.killcount.tasks.NpcTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.NpcDespawned;
import net.runelite.client.Example;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.PluginManager;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.widgets.Widgets;

import org.junit.jupiter.api.BeforeEach;

/**
 * Starts SquireSaradomin as the host does, on a fresh world of the stand-in client.
 */
abstract class PluginTest {
    /**
     * Region id of the boss room. tile() maps region-local coordinates inside it to world points,
     * and room() loads it.
     */
    static final int ROOM = 11602;

    Client client;
    PluginManager host;
    SquireSaradomin plugin;
    NpcTracker tracker;
    NPC boss;

    @BeforeEach
    void start() throws Exception {
        client = new Client();
        client.tickCount = 100;
        client.runEnabled = true;
        client.inventory.add(new Item(385, "Shark", 1, "Eat"));
        host = new PluginManager(client);
        plugin = host.startPlugin(SquireSaradomin.class);
        tracker = get(NpcTracker.class);
    }

    <T> T get(Class<T> type) {
        // Objects come from the started plug-in's own injector, so tests and tasks reach them
        // through the same injector.
        return host.getInjector(plugin).getInstance(type);
    }

    void set(String key, Object value) {
        get(ConfigManager.class).setConfiguration("squiresaradomin", key, value);
    }

    void post(Object event) {
        get(EventBus.class).post(event);
    }

    /**
     * Reads a static String[] field by reflection and returns one entry. A missing field or an
     * index out of range throws, which fails the test.
     */
    static String hidden(Class<?> type, String table, int index) throws ReflectiveOperationException {
        return ((String[]) Example.staticField(type, table))[index];
    }

    static int[] constants(Class<?> type) throws ReflectiveOperationException {
        return (int[]) Example.staticField(type, "constants");
    }

    static String click(Prayer prayer) {
        // The action string a prayer click records. Tests match it as a prefix with did.
        return "first option " + Widgets.get(prayer.getWidgetInfo());
    }

    // a name that the loot's hidden price table values
    static String priced() throws ReflectiveOperationException {
        return hidden(Class.forName("app.killcount.tasks.ProjectileDelays"), "keys", 0);
    }

    static WorldPoint tile(int x, int y) {
        return new RegionPoint(x, y, 0, ROOM).toWorld();
    }

    // the player on the boss room's start tile, in the dungeon
    void room() {
        client.mapRegions = new int[]{ROOM};
        // Widget id packed as 406 << 16 | 16, which is 26607616 + 16 = 26607632. The jobs treat
        // this widget as the sign of being in the dungeon.
        client.visibleWidgets.add(406 << 16 | 16);
        client.localPlayer.location = tile(27, 24);
    }

    // the boss is up and the tracker has taken it as its target
    void bossUp() throws ReflectiveOperationException {
        boss = add(new NPC(2205, hidden(NpcTracker.class, "decodedStrings", 2), tile(20, 18)));
        // Calls only the tracker's tick handler, so the tracker takes the boss as its target
        // without any task running.
        tracker.onGameTick(new GameTick());
    }

    void bossDown() {
        // The boss is removed from the NPC list before the despawn event is posted, so handlers of
        // that event no longer find it among the NPCs.
        client.npcs.remove(boss);
        post(new NpcDespawned(boss));
    }

    NPC add(NPC npc) {
        client.npcs.add(npc);
        return npc;
    }

    // one game tick; what the plug-in did in it, none of its tasks having failed
    List<String> tick() {
        // Marks how many actions existed before the tick, so the returned list holds only this
        // tick's actions.
        int seen = client.actions.size();
        host.tick();
        // Copied because subList is a view of the client's list, which later ticks keep adding to.
        List<String> done = new ArrayList<>(client.actions.subList(seen, client.actions.size()));
        // Fails the test with every action of this tick that contains " failed: ".
        assertEquals(List.of(), done.stream().filter(a -> a.contains(" failed: ")).collect(Collectors.toList()));
        return done;
    }

    static boolean did(List<String> actions, String action) {
        // Prefix match, so a call like did(actions, "walk") also catches "walk to ...".
        return actions.stream().anyMatch(a -> a.startsWith(action));
    }
}
