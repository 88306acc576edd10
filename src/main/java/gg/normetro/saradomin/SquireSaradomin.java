package gg.normetro.saradomin;

import app.killcount.tasks.CastBonesToPeaches;
import app.killcount.tasks.ConsumePeaches;
import app.killcount.tasks.HighAlching;
import app.killcount.tasks.LootItemsTask;
import app.killcount.tasks.KillMinionsTask;
import app.killcount.tasks.ReturnToStartTask;
import app.killcount.tasks.DrinkRangePotionTask;
import app.killcount.tasks.EquipBowfaTask;
import app.killcount.tasks.PrayerPredictor;
import app.killcount.tasks.NpcTracker;
import app.killcount.tasks.EnableRunTask;
import app.killcount.tasks.TeleportOutTask;
import app.killcount.tasks.WalkToGodwarsTask;
import app.killcount.tasks.WithdrawItemsTask;
import app.killcount.tasks.DrinkStaminaTask;
import app.killcount.tasks.EatFoodTask;
import app.killcount.tasks.AttackZilyanaTask;
import app.killcount.tasks.FlickPrayerTask;
import app.killcount.tasks.StuckTileTask;
import app.killcount.tasks.NextTileTask;
import app.killcount.tasks.EnterRoomTask;
import app.killcount.tasks.KillcountTask;
import app.killcount.tasks.KcPrayerTask;

import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.saradomin.overlay.SaraInfoBox;

import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

@PluginDescriptor(name = "Squire Saradomin", enabledByDefault = false)
public class SquireSaradomin extends SquirePlugin {
    @Inject
    private SaraInfoBox infoBox;

    @Inject
    private OverlayManager overlayManager;

    @Inject
    private NpcTracker tracker;

    @Inject
    private PrayerPredictor predictor;

    @Inject
    private EventBus eventBus;

    private boolean restocking = true;

    @Provides
    SquireSaraConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireSaraConfig.class);
    }

    @Override
    protected void onStart() {
        overlayManager.add(infoBox);
        eventBus.register(tracker);
        eventBus.register(predictor);
        restocking = false;
    }

    @Override
    protected void onStop() {
        overlayManager.remove(infoBox);
        eventBus.unregister(tracker);
        eventBus.unregister(predictor);
    }

    @Override
    protected Class<?>[] tasks() {
        return new Class<?>[]{
                ReturnToStartTask.class,
                EnableRunTask.class,
                EquipBowfaTask.class,
                DrinkRangePotionTask.class,
                NextTileTask.class,
                AttackZilyanaTask.class,
                FlickPrayerTask.class,
                KillMinionsTask.class,
                EatFoodTask.class,
                DrinkStaminaTask.class,
                KillcountTask.class,
                KcPrayerTask.class,
                CastBonesToPeaches.class,
                ConsumePeaches.class,
                HighAlching.class,
                LootItemsTask.class,
                TeleportOutTask.class,
                StuckTileTask.class,
                WithdrawItemsTask.class,
                WalkToGodwarsTask.class,
                EnterRoomTask.class,
        };
    }

    public void setRestocking(boolean restocking) {
        this.restocking = restocking;
    }

    public boolean isRestocking() {
        return this.restocking;
    }
}
