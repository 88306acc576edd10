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
	private static final List<RegionPoint> regionPoints = new ArrayList<>();
	private static final HashMap<RegionPoint, Boolean> regionFlags = new HashMap<>();

	public static final int regionId = 11602;

	private static final RegionPoint homeRegion = new RegionPoint(27, 24, 0, regionId);
	private static final RegionPoint altarRegion = new RegionPoint(27, 17, 0, regionId);
	private static final RegionPoint sideRegion = new RegionPoint(27, 21, 0, regionId);

	// Maps a region point to the closest matching world point on the current plane (instance aware)
	public static WorldPoint toWorldPoint(RegionPoint regionPoint) {
		Client cc = Static.getClient();

		Collection<WorldPoint> worldPointList = WorldPoint.toLocalInstance(cc, regionPoint.toWorld());
		return worldPointList.stream()
			.filter(p -> p.getPlane() == cc.getPlane())
			.min(Comparator.comparingInt(p -> p.distanceTo(Players.getLocal())))
			.orElse(null);
	}

	public boolean isAtAltar(){
		return Players.getLocal().getWorldLocation().equals(toWorldPoint(altarRegion));
	}

	public boolean isAtSideRegion(){
		return Players.getLocal().getWorldLocation().equals(toWorldPoint(sideRegion));
	}

	public static boolean isAtHome() {
		return Players.getLocal().getWorldLocation().equals(toWorldPoint(homeRegion));
	}

	private static void addRegion(int x, int y, boolean b) {
		RegionPoint regionPoint = new RegionPoint(x, y, 0, regionId);
		regionPoints.add(regionPoint);
		regionFlags.put(regionPoint, b);
	}

	// Ordered route points, each with its flag
	static {
		boolean x = true;
		boolean y = false;

		addRegion(26, 18, x);
		addRegion(26, 17, y);
		addRegion(26, 14, x);
		addRegion(26, 13, y);
		addRegion(26, 10, x);
		addRegion(20, 10, x);
		addRegion(19, 10, y);
		addRegion(16, 10, x);
		addRegion(15, 10, y);
		addRegion(11, 14, x);
		addRegion(9, 19, x);
		addRegion(9, 24, x);
		addRegion(11, 26, y);
		addRegion(15, 27, x);
		addRegion(20, 26, x);
		addRegion(21, 26, y);
		addRegion(24, 24, x);
	}

	private static int compareDouble(double first, double second) {
		return (first < second) ? -1 : ((first == second) ? 0 : 1);
	}

	public boolean isCurrentRegionEnabled(){
		if (isAtHome()){
			return true;
		}

		RegionPoint currentRegion = getCurrentRegion();
		return regionFlags.getOrDefault(currentRegion, false);
	}

	public RegionPoint getCurrentRegion() {
		WorldPoint loc = Players.getLocal().getWorldLocation();

		for (RegionPoint regionPoint : regionPoints) {
			if (loc.equals(toWorldPoint(regionPoint))) {
				return regionPoint;
			}
		}

		if (loc.equals(toWorldPoint(homeRegion))){
			return homeRegion;
		}

		return null;
	}

	public WorldPoint getHomeLocation() {
		return toWorldPoint(homeRegion);
	}

	public WorldPoint getAltarLocation() {
		return toWorldPoint(altarRegion);
	}


	// Returns the route point that follows the one nearest to the player
	public WorldPoint getNearestLocation() {
		RegionPoint playerRegion = RegionPoint.fromWorld(Players.getLocal().getWorldLocation());
		RegionPoint nearest = null;
		double min = Double.MAX_VALUE;
		for (RegionPoint regionPoint : regionPoints) {
			double distance = regionPoint.distanceTo(playerRegion);
			if (compareDouble(distance, min) < 0) {
				min = distance;
				nearest = regionPoint;
			}
		}
		return toWorldPoint(getRegionAfter(nearest));
	}
	public RegionPoint getNextRegion() {
		if (isAtHome()){
			return regionPoints.get(0);
		}

		RegionPoint currentRegion = getCurrentRegion();
		int currentRegionIndex = regionPoints.indexOf(currentRegion);

		if (currentRegionIndex == -1){
			return null;
		}

		int nextRegionIndex = (currentRegionIndex + 1) % regionPoints.size();
		return regionPoints.get(nextRegionIndex);
	}

	public RegionPoint getRegionAfter(RegionPoint region) {
		int regionIndex = regionPoints.indexOf(region);

		if (regionIndex == -1){
			return null;
		}

		int nextRegionIndex = (regionIndex + 1) % regionPoints.size();
		return regionPoints.get(nextRegionIndex);
	}
	public WorldPoint getFirstWorldPoint() {
		return toWorldPoint(regionPoints.get(0));
	}
}
