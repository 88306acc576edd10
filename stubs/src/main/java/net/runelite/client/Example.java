// Stand-in for the host: an example start doing the client's part for the plug-in, on a world set by hand.
package net.runelite.client;

import app.killcount.tasks.MinionNpc;
import app.killcount.tasks.NpcTracker;

import gg.normetro.saradomin.SquireSaradomin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.PluginManager;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.unethicalite.api.coords.RegionPoint;

public class Example {
    public static void main(String[] args) throws Exception {
        Client client = new Client();
        PluginManager host = new PluginManager(client);
        SquireSaradomin plugin = host.startPlugin(SquireSaradomin.class);

        client.mapRegions = new int[]{11602};
        client.visibleWidgets.add(406 << 16 | 16);
        WorldPoint start = new RegionPoint(27, 24, 0, 11602).toWorld();
        client.inventory.add(new Item(385, "Shark", 1, "Eat"));
        // the boss carries the name that NpcTracker's hidden string yields at run time
        client.npcs.add(new NPC(2205, ((String[]) staticField(NpcTracker.class, "decodedStrings"))[2], new WorldPoint(start.getX() - 6, start.getY() - 6, 0)));
        client.npcs.add(new NPC(MinionNpc.GROWLER.getId(), "Growler", new WorldPoint(start.getX() - 4, start.getY() - 8, 0)));

        for (int i = 0; i < 4; i++) {
            if (i == 1) {
                System.out.println("the player steps onto the start tile " + start);
                client.localPlayer.location = start;
            }
            int seen = client.actions.size();
            host.tick();
            System.out.println("tick " + client.getTickCount() + ", current task: " + plugin.getManager().getCurrentTask());
            client.actions.subList(seen, client.actions.size()).forEach(action -> System.out.println("  " + action));
        }

        OverlayPanel overlay = host.getInjector(plugin).getInstance(OverlayManager.class).getOverlays().get(0);
        BufferedImage image = new BufferedImage(200, 120, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(40, 40, 40));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        overlay.render(graphics);
        graphics.dispose();
        File file = new File("target/overlay.png");
        ImageIO.write(image, "png", file);
        System.out.println("overlay " + file + ": " + overlay.getDrawnTexts());

        host.stopPlugin(plugin);
    }

    // what a class's private static field holds at run time, such as a hidden string table, as the program computed it
    public static Object staticField(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
