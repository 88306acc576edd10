/*
 * Drives the plug-in end to end. Each test arranges the world with PluginTest's helpers, advances
 * it one game tick at a time with tick(), and checks the action strings recorded in that tick with
 * did (prefix match) or contains (exact match). Settings are changed with set before or between
 * ticks. Some tests read static string tables of task classes by reflection, so the items, NPCs
 * and objects they create carry exactly the names those tasks look for.
 */
package gg.normetro.saradomin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.killcount.tasks.CastBonesToPeaches;
import app.killcount.tasks.EatFoodTask;
import app.killcount.tasks.EnterRoomTask;
import app.killcount.tasks.KillMinionsTask;
import app.killcount.tasks.KillcountTask;
import app.killcount.tasks.LootItemsTask;
import app.killcount.tasks.LootSelector;
import app.killcount.tasks.NextTileTask;
import app.killcount.tasks.NpcTracker;
import app.killcount.tasks.PrayerPredictor;
import app.killcount.tasks.WalkToGodwarsTask;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.saradomin.overlay.SaraInfoBox;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Objects;

import net.runelite.api.Item;
import net.runelite.api.MenuAction;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.World;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.Example;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.bankloadouts.LoadoutSelection;
import net.runelite.client.plugins.squire.inventory.InventorySetup;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.unethicalite.api.magic.SpellBook;

import org.junit.jupiter.api.Test;

/**
 * One test a job of ../shared/JOBS.md, through the plug-in as the host starts it.
 */
class JobsTest extends PluginTest {

    /**
     * Returns the first loaded task that is an instance of the given class. orElseThrow turns a
     * task that is not loaded into a test failure rather than a null.
     */
    Task task(Class<?> type) {
        return plugin.getManager().getTasks().stream().filter(type::isInstance).findFirst().orElseThrow();
    }

    /**
     * Each id becomes one slot, so duplicates count separately. For example, (385, 385, 2434) is
     * expected to leave three items in the inventory after the withdrawal.
     */
    void selectLoadout(int... ids) {
        set("bankLoadout", new LoadoutSelection("Zilyana", new BankLoadout("Zilyana", new InventorySetup(ids))));
    }

    // the boss has just died, and the player stands in the room on no route tile
    void bossDead() throws Exception {
        // The order matters. room() loads the region, bossUp lets the tracker take the boss as its
        // target, and bossDown removes the boss and posts its despawn so the kill is counted. Only
        // after that is the player moved to (22, 22), which is not a route tile.
        room();
        bossUp();
        bossDown();
        client.localPlayer.location = tile(22, 22);
    }

    @Test
    void startRegistersEverythingAndStopUndoesIt() {
        EventBus bus = get(EventBus.class);
        // These exact counts pin the full set of tasks and subscribers, so adding a task or
        // changing which tasks register for events breaks this test.
        assertEquals(21, plugin.getManager().getTasks().size());
        assertTrue(get(OverlayManager.class).getOverlays().get(0) instanceof SaraInfoBox);
        assertTrue(bus.getSubscribers().containsAll(List.of(tracker, get(PrayerPredictor.class), task(NextTileTask.class), task(EnterRoomTask.class))));
        assertEquals(5, bus.getSubscribers().size());

        OverlayManager overlays = get(OverlayManager.class);
        // Stopping must remove every overlay and unregister every subscriber, including the tasks
        // registered at start.
        host.stopPlugin(plugin);
        assertEquals(List.of(), overlays.getOverlays());
        assertEquals(List.of(), bus.getSubscribers());
    }

    @Test
    void overlayShowsKillsTripsLootTaskAndFlag() throws Exception {
        set("alch", true);
        bossDead();
        TileItem loot = new TileItem(1, priced(), 2, false, tile(23, 22));
        client.groundItems.add(loot);
        // The first tick picks up the quantity-2 loot. Clearing the ground and the inventory then
        // leaves the player in the room without supplies, so the second tick starts the teleport
        // out that the overlay reports.
        tick();
        client.groundItems.clear();
        client.inventory.clear();
        tick();

        OverlayPanel box = get(OverlayManager.class).getOverlays().get(0);
        Graphics2D graphics = new BufferedImage(200, 120, BufferedImage.TYPE_INT_ARGB).createGraphics();
        box.render(graphics);
        String[] labels = new String[6];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = Objects.toString(hidden(SaraInfoBox.class, "labels", i), "");
        }
        // The overlay shows the total value of the loot: for example, a per-item value v times
        // quantity 2 gives 2v.
        int lootValue = get(LootSelector.class).getValue(loot) * 2;
        assertTrue(lootValue > 0);
        // The labels are laid out as title, kills, trips, loot value, current task and flag. The
        // "1"s come from the single kill in bossDead and the single trip begun by teleporting out.
        assertEquals(List.of(labels[0], labels[1], "1", labels[2], "1", labels[3], String.valueOf(lootValue),
                labels[4], "Teleporting out", labels[5], "true"), box.getDrawnTexts());

        plugin.setPaintDisabled(true);
        // With paint disabled, render returns null, meaning nothing is drawn.
        assertNull(box.render(graphics));
    }

    @Test
    void trackerTakesTheBossAndCountsKillsInTheRoom() throws Exception {
        room();
        client.localPlayer.location = tile(22, 22);
        // This NPC uses id 2205 and the tracker's own table entry 2 as its name. The tracker takes
        // it as its target on an ordinary tick, without calling bossUp.
        NPC zilyana = add(new NPC(2205, hidden(NpcTracker.class, "decodedStrings", 2), tile(20, 18)));
        tick();
        assertSame(zilyana, tracker.getTarget().getNpc());

        boss = zilyana;
        bossDown();
        assertEquals(1, tracker.getDespawnCount());
        assertNull(tracker.getTarget());
        int respawn = tracker.getRemainingTicks();
        // Once the boss is down, the respawn counter drops by exactly one per tick.
        tick();
        assertEquals(respawn - 1, tracker.getRemainingTicks());

        // Tile (2, 2) lies outside the room bounds checked in RulesTest, so this second despawn is
        // not counted and the count stays at 1.
        client.localPlayer.location = tile(2, 2);
        bossUp();
        bossDown();
        assertEquals(1, tracker.getDespawnCount());
    }

    @Test
    void bodyguardProjectileFlicksItsPrayerInTheRoom() throws Exception {
        room();
        bossUp();
        post(new ProjectileSpawned(new Projectile(1185)));
        // The protection click must not come in the three ticks after the projectile spawns, only
        // in the fourth.
        for (int i = 0; i < 3; i++) {
            assertFalse(did(tick(), click(Prayer.PROTECT_FROM_MISSILES)));
        }
        List<String> flicked = tick();
        assertTrue(did(flicked, click(Prayer.PROTECT_FROM_MISSILES)));
        // The same flick also clicks the configured range prayer, which by default is EAGLE_EYE.
        assertTrue(did(flicked, click(Prayer.EAGLE_EYE)));

        // With no map region loaded, the player is outside the tracked region and no prayer is
        // clicked at all; every prayer click starts with "first option".
        client.mapRegions = new int[0];
        assertFalse(did(tick(), "first option"));
    }

    @Test
    void killcountPrayersFlickWhileFightingAndGoOffAfter() {
        // Fighting an NPC with this name flicks magic protection together with the configured
        // range prayer. Once the fight ends with RIGOUR still on, the only action is turning
        // RIGOUR off.
        client.localPlayer.interacting = new NPC(1, "Spiritual ranger", new WorldPoint(1, 1, 0));
        set("rangePrayer", SquireSaraConfig.RangePrayer.RIGOUR);
        List<String> fighting = tick();
        assertTrue(did(fighting, click(Prayer.PROTECT_FROM_MAGIC)));
        assertTrue(did(fighting, click(Prayer.RIGOUR)));

        client.localPlayer.interacting = null;
        client.prayers.add(Prayer.RIGOUR);
        assertEquals(List.of("toggle prayer RIGOUR"), tick());
    }

    @Test
    void routeWaitsForTheBossThenWalksTileByTileHoldingOnAttackTiles() throws Exception {
        room();
        // Fighting a bodyguard while the boss is absent does not start the route.
        client.localPlayer.interacting = new NPC(2207, "Growler", tile(20, 20));
        assertFalse(did(tick(), "walk"));

        bossUp();
        client.localPlayer.interacting = boss;
        // Interacting with the boss from the start tile leads to (26, 18), then to (26, 17).
        assertTrue(tick().contains("walk to " + tile(26, 18)));
        client.localPlayer.location = tile(26, 18);
        assertTrue(tick().contains("walk to " + tile(26, 17)));
        client.localPlayer.location = tile(26, 17);
        // From (26, 17) with no target, the route skips ahead to (26, 14). Once the player stands
        // there, no walk is issued; this is the hold the test's name refers to.
        client.localPlayer.interacting = null;
        assertTrue(tick().contains("walk to " + tile(26, 14)));
        client.localPlayer.location = tile(26, 14);
        assertFalse(did(tick(), "walk"));
    }

    @Test
    void stuckOffTheRouteWalksToTheTileAfterTheNearest() throws Exception {
        room();
        bossUp();
        client.localPlayer.location = tile(21, 10);
        // From (21, 10), which is off the route, the walk goes to (19, 10), the tile after the
        // nearest route tile, rather than to the nearest tile itself.
        assertTrue(tick().contains("walk to " + tile(19, 10)));

        client.localPlayer.moving = true;
        // No new walk is issued while the player is still moving.
        assertFalse(did(tick(), "walk"));
    }

    @Test
    void returnsToTheStartTileWhenNothingIsLeftToKill() throws Exception {
        bossDead();
        NPC starlight = add(new NPC(2206, "Starlight", tile(15, 15)));
        // A living bodyguard keeps the player where they are.
        assertFalse(did(tick(), "walk"));

        starlight.dead = true;
        // Once the bodyguard is dead, the player walks back to the start tile (27, 24). Note that
        // this action reads "walk " rather than "walk to ".
        assertTrue(tick().contains("walk " + tile(27, 24)));
    }

    @Test
    void attacksTheBossFromAnAttackTileWithRunOn() throws Exception {
        room();
        bossUp();
        client.runEnabled = false;
        // The start tile counts as an attack tile (see RulesTest), so the boss is attacked from
        // there, and run is switched back on in the same tick.
        assertTrue(did(tick(), "interact " + boss));
        assertTrue(client.runEnabled);

        client.localPlayer.location = tile(26, 17);
        // (26, 17) is not an attack tile, so no attack is issued there.
        assertFalse(did(tick(), "interact " + boss));
    }

    @Test
    void killsTheBodyguardsWithTheBlowpipeAndSpecialAttack() throws Exception {
        bossDead();
        set("useBlowpipe", true);
        // Health 80 is above the default eating threshold of 50, so eating does not take this
        // tick.
        client.health = 80;
        NPC growler = add(new NPC(2207, "Growler", tile(15, 15)));
        // The blowpipe's name is taken from entry 0 of KillMinionsTask's table. The first tick
        // equips it.
        Item blowpipe = new Item(12926, hidden(KillMinionsTask.class, "strings", 0), 1);
        client.inventory.add(blowpipe);
        assertTrue(did(tick(), "interact " + blowpipe));

        client.inventory.remove(blowpipe);
        List<String> attack = tick();
        // With the blowpipe gone from the inventory, the task treats it as worn and turns on the
        // special attack before attacking the bodyguard.
        assertTrue(attack.contains("toggle spec"));
        assertTrue(did(attack, "interact " + growler));

        bossUp();
        // Once the boss is back, the bodyguard is no longer attacked.
        assertFalse(did(tick(), "interact " + growler));
    }

    @Test
    void reequipsTheBowOnceTheBossIsBack() throws Exception {
        bossDead();
        set("useBlowpipe", true);
        add(new NPC(2206, "Starlight", tile(15, 15)));
        String equip = "interact " + client.inventory.get(0);
        // The first inventory item is interacted with only once the boss is up again, not while
        // only a bodyguard remains.
        assertFalse(did(tick(), equip));

        bossUp();
        assertTrue(did(tick(), equip));
    }

    @Test
    void eatsAtTheConfiguredHealthSpacedByTheTimer() throws Exception {
        room();
        client.localPlayer.location = tile(22, 22);
        client.health = 40;
        Item food = new Item(1, hidden(EatFoodTask.class, "strings", 0), 1);
        client.inventory.add(food);
        // A health of 40 is below the default threshold of 50, so the food is eaten. The next tick
        // gives no second bite, because TickTimer blocks eating for four ticks after a meal, as
        // tested in RulesTest.
        assertTrue(did(tick(), "interact " + food));
        assertFalse(did(tick(), "interact " + food));
    }

    @Test
    void staminaTaskThrowsNotOnItemsItsHiddenNameLeavesUnmatched() {
        room();
        client.localPlayer.location = tile(22, 22);
        client.runEnergy = 10;
        Item stamina = new Item(12625, "Stamina potion(4)", 1, "Drink");
        client.inventory.add(stamina);
        // This pins that at 10 run energy the stamina task does not drink an item carrying this
        // literal name.
        assertFalse(did(tick(), "interact " + stamina));
    }

    @Test
    void drinksARangingPotionBeforeTheBossReturns() throws Exception {
        bossDead();
        add(new NPC(2208, "Bree", tile(15, 15)));
        // Moving 135 ticks past the kill brings the respawn close, which makes the task drink the
        // first inventory item.
        client.tickCount += 135;
        String drink = "interact " + client.inventory.get(0);
        assertTrue(did(tick(), drink));

        client.levels.put(Skill.RANGED, 90);
        // A boosted Ranged of 97 over a base of 90, a boost of 7, is enough to stop further
        // drinking.
        client.boostedLevels.put(Skill.RANGED, 97);
        assertFalse(did(tick(), drink));
    }

    @Test
    void runGoesOnUnlessConfiguredOffAwayFromTheFight() throws Exception {
        bossDead();
        client.runEnabled = false;
        set("turnOffRun", true);
        // With turnOffRun set, run stays off right after the kill. Only 140 ticks later is run
        // toggled back on.
        assertFalse(did(tick(), "toggle run"));

        client.tickCount += 140;
        assertTrue(did(tick(), "toggle run"));
    }

    @Test
    void turnsBonesToPeachesAndEatsThem() throws Exception {
        bossDead();
        client.inventory.add(new Item(526, hidden(CastBonesToPeaches.class, "strings", 1), 1));
        // An item named from entry 1 of the task's table makes it cast the spell. A tablet that
        // offers "Break" is used instead when present.
        assertTrue(tick().contains("cast BONES_TO_PEACHES"));
        Item tablet = new Item(8015, "Bones to peaches", 1, "Break");
        client.inventory.add(tablet);
        assertTrue(did(tick(), "interact " + tablet));

        client.health = 80;
        // Four more ticks clear the eating timer, so at health 80 the first inventory item is
        // eaten.
        client.tickCount += 4;
        assertTrue(did(tick(), "interact " + client.inventory.get(0)));

        add(new NPC(2206, "Starlight", tile(15, 15)));
        // While a bodyguard is alive, the tablet is not broken.
        assertFalse(did(tick(), "interact " + tablet));
    }

    @Test
    void lootsTheBestItemMakingRoomInAFullInventory() throws Exception {
        set("alch", true);
        bossDead();
        client.inventory.clear();
        // 28 priced items, each of quantity 1, fill the inventory, so taking loot requires first
        // freeing a slot.
        for (int i = 0; i < 28; i++) {
            client.inventory.add(new Item(i, priced(), 1));
        }
        TileItem loot = new TileItem(99, priced(), 2, false, tile(23, 22));
        client.groundItems.add(loot);
        String cheapest = "interact " + client.inventory.get(0) + " ";
        client.localPlayer.moving = true;
        // Nothing is looted while the player is moving.
        assertFalse(did(tick(), "interact " + loot));

        client.localPlayer.moving = false;
        List<String> looted = tick();
        // When still, the cheapest carried item gets the action from entry 4 of LootItemsTask's
        // table, and then the loot is taken.
        assertTrue(looted.contains(cheapest + hidden(LootItemsTask.class, "strings", 4)));
        assertTrue(did(looted, "interact " + loot));

        client.health = 95;
        List<String> ate = tick();
        // At health 95, the cheapest item gets entry 3's action instead, and no loot is taken that
        // tick.
        assertTrue(ate.contains(cheapest + hidden(LootItemsTask.class, "strings", 3)));
        assertFalse(did(ate, "interact " + loot));

        client.health = 99;
        client.groundItems.set(0, new TileItem(98, priced(), 1, false, tile(23, 22)));
        // Replacement loot of quantity 1 is worth exactly as much as a carried item. Equal worth
        // does not count as "worth less" (see RulesTest), so the loot is left on the ground.
        assertFalse(did(tick(), "interact TileItem"));
    }

    @Test
    void highAlchsTheConfiguredItemsWhileTheBossIsDown() throws Exception {
        set("alch", true);
        bossDead();
        // The test uses the first non-null entry of LootSelector.ignoredItems as the item to alch.
        Item item = new Item(1, LootSelector.ignoredItems.stream().filter(Objects::nonNull).findFirst().orElseThrow(), 1);
        client.inventory.add(item);
        // No cast is made until the spell is castable.
        assertFalse(did(tick(), "cast HIGH_LEVEL_ALCHEMY"));

        client.castable.add(SpellBook.Standard.HIGH_LEVEL_ALCHEMY);
        List<String> alched = tick();
        assertTrue(alched.contains("cast HIGH_LEVEL_ALCHEMY"));
        // The spell is then aimed at the item through a widget-target menu entry with parameters
        // 0, the action id, 1 and the inventory widget id.
        assertTrue(alched.contains("interact " + item + " menu 0," + MenuAction.WIDGET_TARGET_ON_WIDGET.getId() + ",1," + WidgetInfo.INVENTORY.getId()));
    }

    @Test
    void teleportsOutWhenSuppliesRunOutThenRestocks() {
        room();
        client.inventory.clear();
        // An empty inventory in the room sends the player to their house, sets the restocking flag
        // and counts one trip.
        assertTrue(tick().contains("cast TELEPORT_TO_HOUSE"));
        assertTrue(plugin.isRestocking());
        assertEquals(1, tracker.getTripCount());

        client.visibleWidgets.clear();
        // With the dungeon widget gone, the teleport is not repeated.
        assertFalse(did(tick(), "cast TELEPORT_TO_HOUSE"));
    }

    @Test
    void restockWalksToTheBankWithdrawsTheLoadoutAndEnds() {
        client.inventory.clear();
        // Without a chosen loadout, no bank trip starts.
        assertFalse(did(tick(), "open bank"));

        selectLoadout(385, 385, 2434);
        client.bank.add(new Item(385, "Shark", 5, "Eat"));
        client.bank.add(new Item(2434, "Prayer potion(4)", 1, "Drink"));
        // With a loadout chosen, one tick both walks to the bank and opens it.
        assertTrue(tick().containsAll(List.of("open bank", "walk to COMMON_BANK")));
        client.bankOpen = true;
        assertTrue(tick().contains("withdraw Zilyana"));
        // The withdrawal fills the loadout's three slots.
        assertEquals(3, client.inventory.size());
        assertTrue(plugin.isRestocking());
        tick();
        // Restocking stays true through the withdrawal tick and ends on the following tick.
        assertFalse(plugin.isRestocking());
    }

    @Test
    void walksToTheDungeonWhenStocked() throws Exception {
        selectLoadout(385);
        // A stocked inventory starts the walk to the dungeon.
        assertTrue(did(tick(), "walk to ("));
        // The rope uses WalkToGodwarsTask's own OBJECT_ID, so the task finds it and uses it.
        TileObject rope = new TileObject((int) Example.staticField(WalkToGodwarsTask.class, "OBJECT_ID"), "Rope", new WorldPoint(5, 5, 0));
        client.objects.add(rope);
        assertTrue(did(tick(), "interact " + rope));

        client.localPlayer.location = new WorldPoint(5, 5, 2);
        // Once the player is on plane 2, the task does nothing.
        assertEquals(List.of(), tick());
    }

    @Test
    void getsKillcountAndHopsWhenNoMonsterIsThere() throws Exception {
        client.visibleWidgets.add(406 << 16 | 16);
        WorldPoint spot = (WorldPoint) Example.staticField(KillcountTask.class, "destination");
        // Placing the player 10 tiles east of the destination makes the task walk there.
        client.localPlayer.location = new WorldPoint(spot.getX() + 10, spot.getY(), spot.getPlane());
        assertTrue(tick().contains("walk to " + spot));

        client.localPlayer.location = spot;
        NPC spiritual = add(new NPC(2212, hidden(KillcountTask.class, "strings", 2), spot));
        // A spiritual NPC named from the task's table is attacked when present.
        assertTrue(did(tick(), "interact " + spiritual));
        client.npcs.remove(spiritual);
        World world = new World(330, true, true);
        client.worlds.add(world);
        // With no such NPC present, the task hops to the listed world.
        assertTrue(tick().contains("hop to " + world));

        // Once varbit c[6] reaches the required killcount, the task stops.
        client.varbits.put(constants(NpcTracker.class)[6], tracker.getRequiredKillcount());
        assertEquals(List.of(), tick());
    }

    @Test
    void entersTheRoomWithEnoughKillcount() throws Exception {
        TileObject cave = new TileObject(26505, hidden(EnterRoomTask.class, "strings", 8), new WorldPoint(5, 5, 0), hidden(EnterRoomTask.class, "strings", 7));
        client.objects.add(cave);
        // The cave object is used only once the killcount varbit reaches the required value.
        assertFalse(did(tick(), "interact " + cave));

        client.varbits.put(constants(NpcTracker.class)[6], tracker.getRequiredKillcount());
        assertTrue(did(tick(), "interact " + cave));
    }
}
