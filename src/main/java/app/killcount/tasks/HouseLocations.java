package app.killcount.tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

public class HouseLocations {
	private static final List<RegionPoint> routeTiles = new ArrayList<>();
	private static final HashMap<RegionPoint, Boolean> attackFlags = new HashMap<>();

	public static final int regionId = 11602;

	private static final RegionPoint startTile = new RegionPoint(27, 24, 0, regionId);
	private static final RegionPoint altarTile = new RegionPoint(27, 17, 0, regionId);
	private static final RegionPoint sideTile = new RegionPoint(27, 21, 0, regionId);

	// Maps a region point to the closest matching world point on the current plane (instance aware)
	public static WorldPoint toWorldPoint(RegionPoint regionPoint) {
		Client client = Static.getClient();

		Collection<WorldPoint> worldPointList = WorldPoint.toLocalInstance(client, regionPoint.toWorld());
		return worldPointList.stream()
			.filter(p -> p.getPlane() == client.getPlane())
			.min(Comparator.comparingInt(p -> p.distanceTo(Players.getLocal())))
			.orElse(null);
	}

	public boolean isAtAltar(){
		return Players.getLocal().getWorldLocation().equals(toWorldPoint(altarTile));
	}

	public boolean isAtSideTile(){
		return Players.getLocal().getWorldLocation().equals(toWorldPoint(sideTile));
	}

	public static boolean isAtStart() {
		return Players.getLocal().getWorldLocation().equals(toWorldPoint(startTile));
	}

	private static void addTile(int x, int y, boolean attack) {
		RegionPoint regionPoint = new RegionPoint(x, y, 0, regionId);
		routeTiles.add(regionPoint);
		attackFlags.put(regionPoint, attack);
	}

	// Ordered route tiles, each flagged whether the boss is attacked from it
	static {
		addTile(26, 18, true);
		addTile(26, 17, false);
		addTile(26, 14, true);
		addTile(26, 13, false);
		addTile(26, 10, true);
		addTile(20, 10, true);
		addTile(19, 10, false);
		addTile(16, 10, true);
		addTile(15, 10, false);
		addTile(11, 14, true);
		addTile(9, 19, true);
		addTile(9, 24, true);
		addTile(11, 26, false);
		addTile(15, 27, true);
		addTile(20, 26, true);
		addTile(21, 26, false);
		addTile(24, 24, true);
	}

	private static int compareDouble(double first, double second) {
		return (first < second) ? -1 : ((first == second) ? 0 : 1);
	}

	public boolean isOnAttackTile(){
		if (isAtStart()){
			return true;
		}

		RegionPoint currentTile = getCurrentTile();
		return attackFlags.getOrDefault(currentTile, false);
	}

	public RegionPoint getCurrentTile() {
		WorldPoint loc = Players.getLocal().getWorldLocation();

		for (RegionPoint regionPoint : routeTiles) {
			if (loc.equals(toWorldPoint(regionPoint))) {
				return regionPoint;
			}
		}

		if (loc.equals(toWorldPoint(startTile))){
			return startTile;
		}

		return null;
	}

	public WorldPoint getStartLocation() {
		return toWorldPoint(startTile);
	}

	public WorldPoint getAltarLocation() {
		return toWorldPoint(altarTile);
	}


	// Returns the route tile that follows the one nearest to the player
	public WorldPoint getLocationAfterNearest() {
		RegionPoint playerPoint = RegionPoint.fromWorld(Players.getLocal().getWorldLocation());
		RegionPoint nearest = null;
		double min = Double.MAX_VALUE;
		for (RegionPoint regionPoint : routeTiles) {
			double distance = regionPoint.distanceTo(playerPoint);
			if (compareDouble(distance, min) < 0) {
				min = distance;
				nearest = regionPoint;
			}
		}
		return toWorldPoint(getTileAfter(nearest));
	}
	public RegionPoint getNextTile() {
		if (isAtStart()){
			return routeTiles.get(0);
		}

		RegionPoint currentTile = getCurrentTile();
		int currentTileIndex = routeTiles.indexOf(currentTile);

		if (currentTileIndex == -1){
			return null;
		}

		int nextTileIndex = (currentTileIndex + 1) % routeTiles.size();
		return routeTiles.get(nextTileIndex);
	}

	public RegionPoint getTileAfter(RegionPoint tile) {
		int tileIndex = routeTiles.indexOf(tile);

		if (tileIndex == -1){
			return null;
		}

		int nextTileIndex = (tileIndex + 1) % routeTiles.size();
		return routeTiles.get(nextTileIndex);
	}
	public WorldPoint getFirstWorldPoint() {
		return toWorldPoint(routeTiles.get(0));
	}
}
