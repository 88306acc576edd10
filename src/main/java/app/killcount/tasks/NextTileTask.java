package app.killcount.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

/**
 * Move along the route tiles that HouseLocations gives
 */
@Singleton
@TaskDesc(name = "Moving to next tile", priority = 9, register = true)
public class NextTileTask extends Task
{
    private final NpcTracker tracker;
    private final HouseLocations tileNavigator;

    private boolean blocked = constants[1] != 0;
    private int lastActivityTick = constants[0];

    private boolean pending;

    @Subscribe
    public void onChatMessage(ChatMessage chatMessage)
    {
        if (isNotZero(chatMessage.getMessage().contains(strings[constants[1]]) ? 1 : 0))
        {
            lastActivityTick = Static.getClient().getTickCount() + constants[3];
        }

        if (isNotZero(chatMessage.getMessage().contains(strings[constants[6]]) ? 1 : 0))
        {
            blocked = constants[2] != 0;
        }
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned event)
    {
        if (isZero(event.getNpc().getName().equals(strings[constants[2]]) ? 1 : 0))
        {
            return;
        }

        blocked = constants[2] != 0;
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged evt)
    {
        if (notSame(evt.getActor(), Players.getLocal()))
        {
            return;
        }

        if (isEqual(evt.getActor().getAnimation(), constants[5]))
        {
            lastActivityTick = Static.getClient().getTickCount();
        }
    }

    @Inject
    public NextTileTask(NpcTracker tracker, HouseLocations tileNavigator)
    {
        this.tracker = tracker;
        this.tileNavigator = tileNavigator;
    }

    @Override
    public boolean run()
    {
        if (isZero(tracker.isLocalPlayerInArea() ? 1 : 0))
        {
            pending = constants[1] != 0;
            blocked = constants[1] != 0;
            return isNotZero(constants[2]);
        }

        if (isZero(tracker.isFighting() ? 1 : 0))
        {
            return isNotZero(constants[2]);
        }

        WorldPoint start = tileNavigator.getStartLocation();
        if (isNotZero(pending ? 1 : 0) &&
                isZero(start.equals(Players.getLocal().getWorldLocation()) ? 1 : 0))
        {
            // Force move to start
            blocked = constants[1] != 0;
            Movement.walkTo(start);
            return isNotZero(constants[1]);
        }

        RegionPoint nextTile = tileNavigator.getNextTile();
        if (isNull(nextTile))
        {
            return isNotZero(constants[2]);
        }

        if (isNull(Players.getLocal().getInteracting()) &&
                isNotZero(tileNavigator.isOnAttackTile() ? 1 : 0))
        {
            return isNotZero(constants[2]);
        }

        WorldPoint nextPoint = HouseLocations.toWorldPoint(nextTile);
        if (isNull(nextPoint))
        {
            return isNotZero(constants[2]);
        }

        int currentTick = Static.getClient().getTickCount();
        boolean shouldSkip = greaterThan(tracker.getTarget().getNpc().distanceTo(Players.getLocal()),
                constants[3]) ? constants[1] != 0 : constants[2] != 0;
        if (
                greaterThan(currentTick - lastActivityTick, constants[1]) &&
                        notEqual(lastActivityTick, constants[0]) &&
                        isNotZero(shouldSkip ? 1 : 0) &&
                        isNotZero(tileNavigator.isOnAttackTile() ? 1 : 0))
        {
            return isNotZero(constants[2]);
        }

        if (isNotZero(HouseLocations.isAtStart() ? 1 : 0) &&
                isZero(blocked ? 1 : 0))
        {
            blocked = constants[1] != 0;
            sleep(constants[4]);
            return isNotZero(constants[1]);
        }

        if (isNotZero(blocked ? 1 : 0))
        {
            if (isNotZero(pending ? 1 : 0))
            {
                pending = constants[2] != 0;
            }
        }

        Movement.walkTo(nextPoint);
        sleep(constants[1]);
        return isNotZero(constants[1]);
    }

    private static void initConstants()
    {
        constants = new int[8];
        constants[0] = -" ".length();
        constants[1] = " ".length();
        constants[2] = (0x6a ^ 0x6f) & ~(0x44 ^ 0x41);
        constants[3] = "   ".length();
        constants[4] = 21 + 31 - 23 + 99 ^ 128 + 113 - 135 + 26;
        constants[5] = -(~0x6029 & 0x726f) & (~0x800 & 0x1bef);
        constants[6] = "  ".length();
        constants[7] = 0x73 ^ 0x7b;
    }

    private static boolean notSame(Object left, Object right)
    {
        if (left != right)
        {
            return true;
        }
        return 0 != 0;
    }

    private static boolean notEqual(int left, int right)
    {
        if (left != right)
        {
            return true;
        }
        return 0 != 0;
    }

    private static boolean isZero(int right)
    {
        if (right == 0)
        {
            return true;
        }
        return 0 != 0;
    }

    private static boolean isNotZero(int right)
    {
        if (right != 0)
        {
            return true;
        }
        return 0 != 0;
    }

    private static boolean isNull(Object left)
    {
        if (left == null)
        {
            return true;
        }
        return 0 != 0;
    }

    private static boolean greaterThan(int left, int right)
    {
        if (left > right)
        {
            return true;
        }
        return 0 != 0;
    }

    private static boolean isEqual(int left, int right)
    {
        if (left == right)
        {
            return true;
        }
        return 0 != 0;
    }

    private static void initStrings()
    {
        strings = new String[constants[3]];
        strings[constants[2]] = decrypt("iYAlf62lzmSPoq/0IL2bOr29iOPDRBaq", "tMKHF");
        strings[constants[1]] = decrypt("i9AeTs7MWBc=", "OkFce");
        strings[constants[6]] = decrypt("twmuNPQO6m9z8Guj/iI0A8T8pqggFmqX", "bnwhW");
    }

    private static String decrypt(String strToDecrypt, String secret)
    {
        try
        {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(
                    secret.getBytes(StandardCharsets.UTF_8)), constants[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[6], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().
                    decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    static
    {
        initConstants();
        initStrings();
    }

    private static int[] constants;
    private static String[] strings;
}
