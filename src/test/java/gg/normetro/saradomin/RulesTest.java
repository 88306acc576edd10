/*
 * Checks the rules the jobs depend on by calling the tracker, route, timer, predictor and loot
 * selector directly, on the fixture from PluginTest. Where a test does call tick(), it is only to
 * observe the actions of one pass.
 */
package gg.normetro.saradomin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.killcount.tasks.HouseLocations;
import app.killcount.tasks.LootSelector;
import app.killcount.tasks.MinionNpc;
import app.killcount.tasks.NpcTracker;
import app.killcount.tasks.PrayerPredictor;
import app.killcount.tasks.TickTimer;

import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileItem;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ProjectileSpawned;

import org.junit.jupiter.api.Test;

/**
 * The rules the jobs rest on.
 */
class RulesTest extends PluginTest {

    @Test
    void trackerRoomAreaNeedsTheLoadedRegionAndItsBounds() {
        // With no region loaded, not even a tile well inside the room counts as in the area.
        assertFalse(tracker.isInArea(tile(20, 20)));

        client.mapRegions = new int[]{ROOM};
        assertTrue(tracker.isInTrackedRegion());
        assertTrue(tracker.isInArea(tile(20, 20)));
        assertTrue(tracker.isInArea(tile(9, 24)));
        // (9, 24) lies inside the bounds, while (2, 20), (20, 40) and (40, 20) each fall outside
        // on one axis.
        assertFalse(tracker.isInArea(tile(2, 20)));
        assertFalse(tracker.isInArea(tile(20, 40)));
        assertFalse(tracker.isInArea(tile(40, 20)));
    }

    @Test
    void trackerCountsTheRespawnFromTheLastKillAndMapsTheNeededKillcount() throws Exception {
        int full = tracker.getRemainingTicks();
        client.tickCount += 30;
        // The respawn counter runs down with the client's tick count: 30 ticks later it reads full
        // − 30.
        assertEquals(full - 30, tracker.getRemainingTicks());
        room();
        bossUp();
        bossDown();
        // A kill restarts the counter at full.
        assertEquals(full, tracker.getRemainingTicks());

        int[] c = constants(NpcTracker.class);
        client.varbits.put(c[6], 12);
        assertEquals(12, tracker.getKillcount());
        // With no other varbits set, the required killcount is c[15].
        assertEquals(c[15], tracker.getRequiredKillcount());
        client.varbits.put(c[13], 2);
        // Once c[13] is 2, c[14] is required instead, and it stays c[14] after c[11] is set to 1.
        assertEquals(c[14], tracker.getRequiredKillcount());
        client.varbits.put(c[11], 1);
        assertEquals(c[14], tracker.getRequiredKillcount());
        client.varbits.put(c[7], 2);
        // Setting c[7] to 2 overrides both and makes c[8] the requirement.
        assertEquals(c[8], tracker.getRequiredKillcount());
    }

    @Test
    void routeRunsInOrderWrapsAroundAndRecoversToTheTileAfterTheNearest() {
        HouseLocations route = new HouseLocations();
        client.localPlayer.location = tile(27, 24);
        // Standing on the start tile, the next tile is the route's first point, and the start tile
        // counts as an attack tile.
        assertEquals(route.getFirstWorldPoint(), HouseLocations.toWorldPoint(route.getNextTile()));
        assertTrue(route.isOnAttackTile());
        client.localPlayer.location = tile(26, 18);
        assertEquals(tile(26, 17), HouseLocations.toWorldPoint(route.getNextTile()));
        assertTrue(route.isOnAttackTile());
        client.localPlayer.location = tile(26, 17);
        assertFalse(route.isOnAttackTile());
        client.localPlayer.location = tile(24, 24);
        // From (24, 24), the next tile is (26, 18).
        assertEquals(tile(26, 18), HouseLocations.toWorldPoint(route.getNextTile()));

        client.localPlayer.location = tile(23, 25);
        // On (23, 25), which is off the route, both the current and next tile are null, so
        // recovery has to use getLocationAfterNearest.
        assertNull(route.getCurrentTile());
        assertNull(route.getNextTile());
        assertEquals(tile(26, 18), route.getLocationAfterNearest());
        client.localPlayer.location = tile(14, 10);
        // From (14, 10), recovery gives (11, 14).
        assertEquals(tile(11, 14), route.getLocationAfterNearest());
    }

    @Test
    void tickTimerSpacesEatingAndDrinking() {
        TickTimer timer = get(TickTimer.class);
        // Eating at tick 100 leaves drinking free at once, but blocks eating through tick 103;
        // both are free again at 104.
        timer.markAte();
        assertTrue(timer.canDrink());
        assertFalse(timer.canEat());
        client.tickCount = 103;
        assertFalse(timer.canDrink());
        assertFalse(timer.canEat());
        client.tickCount = 104;
        assertTrue(timer.canDrink());
        assertTrue(timer.canEat());

        // Drinking at tick 104 blocks both eating and drinking through tick 107; both are free at
        // 108.
        timer.markDrank();
        client.tickCount = 107;
        assertFalse(timer.canDrink());
        assertFalse(timer.canEat());
        client.tickCount = 108;
        assertTrue(timer.canDrink());
        assertTrue(timer.canEat());
    }

    @Test
    void predictorKeepsATickAlreadySetToMagic() {
        PrayerPredictor predictor = get(PrayerPredictor.class);
        NPC bree = new NPC(MinionNpc.BREE.getId(), "Bree", tile(20, 20));
        bree.animation = MinionNpc.BREE.getAttackAnimation();
        post(new ProjectileSpawned(new Projectile(1184)));
        post(new AnimationChanged(bree));
        // A magic projectile (1184) and Bree's ranged animation arriving in the same tick leave
        // magic as the prayer.
        assertEquals(Prayer.PROTECT_FROM_MAGIC, predictor.getPrayer(5, false));

        client.tickCount++;
        post(new AnimationChanged(bree));
        post(new ProjectileSpawned(new Projectile(1184)));
        // The same events in the reverse order still give magic, so a tick already set to magic
        // keeps it.
        assertEquals(Prayer.PROTECT_FROM_MAGIC, predictor.getPrayer(5, false));

        client.tickCount++;
        post(new AnimationChanged(bree));
        bree.animation = 0;
        client.localPlayer.animation = MinionNpc.GROWLER.getAttackAnimation();
        post(new AnimationChanged(client.localPlayer));
        // After Bree's animation ends and the player shows Growler's attack animation, the call
        // with true returns missile protection.
        assertEquals(Prayer.PROTECT_FROM_MISSILES, predictor.getPrayer(5, true));
        // Asking for tick 6 returns PROTECT_ITEM.
        assertEquals(Prayer.PROTECT_ITEM, predictor.getPrayer(6, false));
    }

    @Test
    void lootSelectorPicksTheBestGroundItemInTheRoomAndTheCheapestItemCarried() throws Exception {
        room();
        set("alch", true);
        LootSelector selector = get(LootSelector.class);
        String priced = priced();
        // With alch on, the quantity-3 item beats the quantity-1 item. The quantity-9 item at (2,
        // 2) lies outside the room and the "Bones" item has no price, so neither is chosen.
        TileItem one = new TileItem(1, priced, 1, false, tile(20, 20));
        TileItem three = new TileItem(2, priced, 3, false, tile(21, 20));
        client.groundItems.addAll(List.of(one, three,
                new TileItem(3, priced, 9, false, tile(2, 2)),
                new TileItem(4, "Bones", 99, false, tile(20, 21))));
        assertSame(three, selector.findBestGroundItem().orElseThrow());
        set("alch", false);
        // Turning alch off leaves no ground item worth taking.
        assertFalse(selector.findBestGroundItem().isPresent());

        Item cheap = new Item(5, priced, 1);
        client.inventory.addAll(List.of(new Item(6, priced, 4), cheap));
        // Of the two priced carried items, the quantity-1 item is cheaper than the quantity-4 one.
        assertSame(cheap, selector.findLowestValueInventoryItem().orElseThrow());
        assertTrue(selector.isWorthLess(cheap, three));
        // The cheap item is worth less than the quantity-3 loot but not than the quantity-1 loot,
        // because equal value does not count as less.
        assertFalse(selector.isWorthLess(cheap, one));
    }

    @Test
    void flickTurnsTheEnabledPrayersOffThenEveryPrayerOn() throws Exception {
        room();
        bossUp();
        client.prayers.add(Prayer.EAGLE_EYE);
        List<String> clicks = tick().stream().filter(a -> a.startsWith("first option")).collect(Collectors.toList());
        // A flick first clicks each enabled prayer off, then clicks every prayer of the flick on.
        // Here that gives EAGLE_EYE off, EAGLE_EYE on, then magic protection, in that order.
        assertEquals(List.of(click(Prayer.EAGLE_EYE), click(Prayer.EAGLE_EYE), click(Prayer.PROTECT_FROM_MAGIC)), clicks);
    }
}
