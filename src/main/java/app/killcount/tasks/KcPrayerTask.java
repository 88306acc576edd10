package app.killcount.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.saradomin.SquireSaraConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.packets.WidgetPackets;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Handling kc prayers", priority = 10)
public class KcPrayerTask extends Task {
	private final NpcTracker tracker;
	private final SquireSaraConfig config;

	@Inject
	public KcPrayerTask(NpcTracker tracker, SquireSaraConfig config) {
		this.tracker = tracker;
		this.config = config;
	}

	@Override
	public boolean run() {
		if (tracker.isLocalPlayerInArea()) {
			return false;
		}

		if (Players.getLocal().getInteracting() == null) {
			// Not fighting: turn every active prayer off
			for (Prayer p : Prayer.values()) {
				if (!Prayers.isEnabled(p)) {
					continue;
				}

				Prayers.toggle(p);
			}

			return false;
		}

		List<Prayer> toClick = new ArrayList<>();
		toClick.add(Prayer.PROTECT_FROM_MAGIC);
		toClick.addAll(Arrays.asList(config.rangePrayer().getPrayers()));

		if (clickPrayers(toClick, false)) {
			sleep(1);
		}
		clickPrayers(toClick, true);

		return true;
	}

	private boolean clickPrayers(List<Prayer> prayers, boolean all) {
		boolean leftOff = false;
		
		for (Prayer p : prayers) {
			if (p == Prayer.PROTECT_ITEM) {
				continue;
			}

			// Without "all", disabled prayers are only reported, not clicked
			if (!Prayers.isEnabled(p) && !all) {
				if (!Prayers.isEnabled(p)) {
					leftOff = true;
				}
				continue;
			}

			Widget widget = Widgets.get(p.getWidgetInfo());
			if (widget == null) {
				continue;
			}

			WidgetPackets.widgetFirstOption(widget);
		}

		return leftOff;
	}

}
