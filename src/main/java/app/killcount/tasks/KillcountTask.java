package app.killcount.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.saradomin.SquireSaraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@TaskDesc(name = "Getting Killcount", priority = 5)
public class KillcountTask extends Task {
	private final NpcTracker tracker;
	private final SquireSaraConfig config;
	private final Client client;

	private static final WorldPoint destination = new WorldPoint(2905, 5301, 2);

	// Target NPC names and the interaction action, decrypted once on class load
	private static String[] strings;

	static {
		initStrings();
	}

	@Inject
	public KillcountTask(NpcTracker tracker, SquireSaraConfig config) {
		this.tracker = tracker;
		this.config = config;
		this.client = Static.getClient();
	}

	@Override
	public boolean run() {
		if (!tracker.isInGodwars()) {
			return false;
		} else if (tracker.isLocalPlayerInArea()) {
			return false;
		} else if (tracker.getKillcount() >= tracker.getRequiredKillcount()) {
			return false;
		}

		Player local = Players.getLocal();
		if (local.getInteracting() != null) {
			return false;
		}

		List<String> targetNames;
		if (config.kcSpirituals()) {
			targetNames = List.of(strings[0], strings[1]);
		} else {
			targetNames = List.of(strings[2]);
		}


		NPC target = NPCs.getNearest(npc -> !npc.isDead() && targetNames.contains(npc.getName()));


		if (local.distanceTo(destination) > 6) {
			Movement.walkTo(destination);
			return true;
		}

		if (target == null) {
			// No target nearby: hop to another members world
			if (Players.getLocal().distanceTo(destination) <= 10) {

				Worlds.hopTo(Worlds.getRandom(world -> world.isMembers() && world.isNormal()));
				sleep(4);

				return true;
			} else {
				return false;
			}
		}


		target.interact(strings[3]);
		sleep(2);

		return true;
	}

	private static String decryptBlowfish(String encrypted, String key) {
		try {
			byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
			byte[] hash = MessageDigest.getInstance("MD5").digest(keyBytes);
			SecretKeySpec keySpec = new SecretKeySpec(hash, "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static void initStrings() {
		strings = new String[4];
		strings[0] = decryptDes(("pdchff1TH730ZHx3FVvstsmg1R2cpxcg"), ("iiZSd"));
		strings[1] = decryptDes(("99iRNYtSArB1dg/WpH+64A=="), ("heWJZ"));
		strings[2] = decryptBlowfish(("P6iXd1DTwzTUTevRvpipmpXWSIR1WWid"), ("ehwKB"));
		strings[3] = decryptDes(("RvPRa10iTlU="), ("jizAE"));
	}

	private static String decryptDes(String encrypted, String key) {
		try {
			byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
			byte[] hash = MessageDigest.getInstance("MD5").digest(keyBytes);
			// DES takes an 8-byte key
			byte[] desKey = Arrays.copyOf(hash, 8);
			SecretKeySpec keySpec = new SecretKeySpec(desKey, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
