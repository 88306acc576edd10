/*
 * Once the tracked kill count reaches the required count and the local player is outside the
 * tracked area, run interacts with nearby objects on the current plane to go in. It prefers an
 * inner object matching one action and name, and falls back to an entrance that may instead
 * trigger a world hop, a paid action or a default interaction. onChatMessage sets the hop flag,
 * and run clears it after hopping.
 */
package app.killcount.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

import static java.nio.charset.StandardCharsets.UTF_8;

@TaskDesc(name = "Entering room", register = true)
public class EnterRoomTask extends Task {
	private final NpcTracker tracker;

	@Inject
	public EnterRoomTask(NpcTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public boolean run() {
		if (tracker.isLocalPlayerInArea()) {
			return false;
		}

		if (tracker.getKillcount() < tracker.getRequiredKillcount()) {
			return false;
		}

		// The plane and interactability checks rule out objects on other floors and unreachable
		// ones.
		TileObject cave = TileObjects.getNearest(o -> o.hasAction(strings[7]) && o.getName().equals(strings[8]) && o.getPlane() == Static.getClient().getPlane() && Reachable.isInteractable(o));
		if (cave == null) {
			TileObject entrance = TileObjects.getNearest(o -> o.getName().equals(strings[6]) && Reachable.isInteractable(o) && o.getPlane() == Static.getClient().getPlane());
			if (entrance != null) {
				// Checked before any entrance interaction, so the entrance is not used while a hop
				// is pending.
				if (shouldHop()) {
					Worlds.hopTo(Worlds.getRandom(w -> w.isNormal() && w.isMembers()));
					// Cleared right after hopping, so one chat request causes at most one hop.
					hopRequested = false;
					return true;
				}
				// item 995, more than 150000 in the inventory (stacks counted)
				if (entrance.hasAction(strings[0]) && Inventory.getCount(true, 995) > 150000) {
					entrance.interact(strings[1]);
					return true;
				}
				// Fallback when the entrance lacks that action or the inventory holds 150000 or
				// fewer of item 995.
				entrance.interact(strings[2], strings[3]);
				return true;
			}
			return false;
		}

		// An inner object takes priority, so when one is found the entrance logic is skipped.
		cave.interact(strings[4]);
		return true;
	}

	private static String[] strings;
	private static int[] ints;

	static {
		// initInts must run first, because both decrypt helpers read ints during initStrings.
		initInts();
		initStrings();
	}

	private static void initStrings() {
		strings = new String[9];
		strings[0] = decryptAes("", "");
		strings[1] = decryptDes("", "");
		strings[2] = decryptDes("", "");
		strings[3] = xorDecode("", "");
		strings[4] = xorDecode("", "");
		strings[5] = xorDecode("", "");
		strings[6] = decryptDes("", "");
		strings[7] = xorDecode("", "");
		strings[8] = xorDecode("", "");
	}

	/**
	 * Base64-decodes the data, then XORs each character with the key cycled by position; with a
	 * 3-character key, the fourth character reuses key[0].
	 */
	private static String xorDecode(String data, String key) {
		data = new String(Base64.getDecoder().decode(data.getBytes(UTF_8)), UTF_8);
		var stringBuilder = new StringBuilder();
		char[] charArray = key.toCharArray();
		int keyIndex = 0;
		for (char c : data.toCharArray()) {
			stringBuilder.append((char) (c ^ charArray[keyIndex % charArray.length]));
			keyIndex++;
		}
		return String.valueOf(stringBuilder);
	}

	private static void initInts() {
		// ints[4] holds 2, the value of Cipher.DECRYPT_MODE, and ints[10] holds 8.
		ints = new int[12];
		ints[5] = 3;
		ints[10] = 8;
		ints[8] = 6;
		ints[11] = 9;
		ints[9] = 7;
		ints[1] = 1;
		ints[3] = 150000;
		ints[7] = 5;
		ints[6] = 4;
		ints[4] = 2;
		ints[2] = 995;
		ints[0] = 0;
	}

	/**
	 * Any exception is printed and null is returned, so a strings slot can end up null.
	 */
	private static String decryptAes(String data, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(ints[4], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(UTF_8))), UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String decryptDes(String data, String key) {
		try {
			// The digest is cut to ints[10] = 8 bytes, the key size DES takes.
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(UTF_8)), ints[10]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(ints[4], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(UTF_8))), UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// Hop when a chat message asked for it or any player is inside the area.
	private boolean shouldHop() {
		return hopRequested || !Players.getAll(p -> tracker.isInArea(p.getWorldLocation())).isEmpty();
	}

	private boolean hopRequested;

	@Subscribe
	public void onChatMessage(ChatMessage event) {
		// This is a substring test, so any chat message containing strings[5] sets the flag.
		if (event.getMessage().contains(strings[5])) {
			hopRequested = true;
		}
	}
}
