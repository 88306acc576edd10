package gg.normetro.saradomin.overlay;

import app.killcount.tasks.PrayerPredictor;
import app.killcount.tasks.NpcTracker;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskManager;
import gg.normetro.saradomin.SquireSaradomin;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;

public class SaraInfoBox extends OverlayPanel {
    private static String[] labels;
    private final SquireSaradomin plugin;
    private final NpcTracker tracker;
    private final TaskManager taskManager;
    private final PrayerPredictor predictor;

    // Overlay labels, decoded once when the class is loaded
    static {
        labels = new String[6];
        labels[0] = xorDecode("", "");
        labels[1] = decryptDes("", "");
        labels[2] = xorDecode("", "");
        labels[3] = xorDecode("", "");
        labels[4] = decryptWithKey("", "");
        labels[5] = decryptDes("", "");
    }

    @Inject
    public SaraInfoBox(SquireSaradomin plugin, NpcTracker tracker, PrayerPredictor predictor) {
        this.plugin = plugin;
        this.tracker = tracker;
        this.predictor = predictor;
        this.taskManager = plugin.getManager();
        setPosition(OverlayPosition.TOP_LEFT);
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        if (plugin.isPaintDisabled()) return null;
        panelComponent.setBorder(new Rectangle(10, 10, 10, 10));
        panelComponent.getChildren().add(
                TitleComponent.builder()
                        .color(ColorScheme.BRAND_ORANGE)
                        .text(
                                labels[0]
                        )
                        .build());
        panelComponent.getChildren().add(
                LineComponent.builder()
                        .left(
                                labels[1]
                        )
                        .right(
                                String.valueOf(tracker.getDespawnCount())
                        )
                        .build()
        );
        panelComponent.getChildren().add(
                LineComponent.builder()
                        .left(
                                labels[2]
                        )
                        .right(
                                String.valueOf(tracker.getTripCount())
                        )
                        .build()
        );
        panelComponent.getChildren().add(
                LineComponent.builder()
                        .left(
                                labels[3]
                        )
                        .right(
                                String.valueOf(tracker.getLootValue())
                        )
                        .build()
        );

        panelComponent.getChildren().add(
                LineComponent.builder()
                        .left(
                                labels[4]
                        )
                        .right(
                                taskManager.getCurrentTask()
                        )
                        .build()
        );
        panelComponent.getChildren().add(
                LineComponent.builder()
                        .left(
                                labels[5]
                        )
                        .right(
                                String.valueOf(plugin.isRestocking())
                        )
                        .build()
        );

        return super.render(graphics);
    }

    private static String decryptDes(String cipherText, String key) {
        try {
            javax.crypto.spec.SecretKeySpec secretKeySpec = new javax.crypto.spec.SecretKeySpec(
                    java.util.Arrays.copyOf(java.security.MessageDigest.getInstance("").digest(key.getBytes(
                            java.nio.charset.StandardCharsets.UTF_8)), 8),
                    "DES");
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(cipherText.getBytes(java.nio.charset.StandardCharsets.UTF_8))),
                    java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static String decryptWithKey(String cipherText, String key) {
        try {
            javax.crypto.spec.SecretKeySpec secretKeySpec = new javax.crypto.spec.SecretKeySpec(java.security.MessageDigest.getInstance("").digest(key.getBytes(java.nio.charset.StandardCharsets.UTF_8)),
                    "");
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(cipherText.getBytes(java.nio.charset.StandardCharsets.UTF_8))),
                    java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String cipherText, String key) {
        cipherText = new String(java.util.Base64.getDecoder().decode(cipherText.getBytes(java.nio.charset.StandardCharsets.UTF_8)),
                java.nio.charset.StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        int keyIndex = 0;
        char[] keyChars = key.toCharArray();
        for (int i = 0, length = cipherText.toCharArray().length; i < length; ++i) {
            char c = cipherText.toCharArray()[i];
            stringBuilder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(stringBuilder);
    }
}
