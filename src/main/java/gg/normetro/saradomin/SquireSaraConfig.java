/*
 * Declares the plug-in's settings under the group key "squiresaradomin", which is also the key the
 * tests pass to ConfigManager.setConfiguration. Each method's default body is the value returned
 * until a setting is stored under its keyName. The nested RangePrayer ties each choice to the
 * prayers that are flicked alongside the protection prayer.
 */
package gg.normetro.saradomin;

import net.runelite.api.Prayer;
import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.plugins.squire.bankloadouts.LoadoutSelection;

@ConfigGroup("squiresaradomin")
public interface SquireSaraConfig extends Config {
    enum RangePrayer {
        EAGLE_EYE(Prayer.EAGLE_EYE),
        RIGOUR(Prayer.RIGOUR);

        /**
         * Filled from the varargs constructor. Each constant passes exactly one prayer. getPrayers
         * hands out this same array rather than a copy, so a caller that writes into it changes
         * the constant for everyone.
         */
        private final Prayer[] prayers;

        RangePrayer(Prayer... prayers) {
            this.prayers = prayers;
        }

        public Prayer[] getPrayers() {
            return prayers;
        }
    }

    /**
     * With the default of 50, a health of 40, as in the eating test, is at or below the threshold
     * and triggers eating, while 80 does not.
     */
    @ConfigItem(keyName = "eatFoodAt", name = "Eat food at", description = "Health at or below which food is eaten")
    default int eatFoodAt() {
        return 50;
    }

    @ConfigItem(keyName = "turnOffRun", name = "Turn off run", description = "Walk while out of a fight")
    default boolean turnOffRun() {
        return false;
    }

    @ConfigItem(keyName = "useBlowpipe", name = "Use blowpipe", description = "Kill the bodyguards with the blowpipe")
    default boolean useBlowpipe() {
        return false;
    }

    @ConfigItem(keyName = "alch", name = "High alch", description = "High alch the alchable loot")
    default boolean alch() {
        return false;
    }

    @ConfigItem(keyName = "kcSpirituals", name = "Killcount on spirituals", description = "Get killcount on the spiritual monsters")
    default boolean kcSpirituals() {
        return false;
    }

    @ConfigItem(keyName = "altarTeleport", name = "Altar teleport", description = "Teleport out at the nearest altar")
    default boolean altarTeleport() {
        return false;
    }

    /**
     * The default EAGLE_EYE is the prayer the room projectile test expects to be clicked. Setting
     * RIGOUR swaps it, as the killcount prayer test does.
     */
    @ConfigItem(keyName = "rangePrayer", name = "Range prayer", description = "The range prayer to flick")
    default RangePrayer rangePrayer() {
        return RangePrayer.EAGLE_EYE;
    }

    /**
     * The default selection wraps null. With it, the restock test sees no bank trip until
     * selectLoadout stores a real loadout.
     */
    @ConfigItem(keyName = "bankLoadout", name = "Bank loadout", description = "The loadout to withdraw")
    default LoadoutSelection bankLoadout() {
        return new LoadoutSelection(null);
    }
}
