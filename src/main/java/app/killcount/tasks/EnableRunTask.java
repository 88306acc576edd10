package app.killcount.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.saradomin.SquireSaraConfig;

import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Enabling run", priority = 10)
public class EnableRunTask extends Task {

	private final NpcTracker tracker;
	private final SquireSaraConfig config;

	@Inject
	public EnableRunTask(SquireSaraConfig config, NpcTracker tracker){
		this.config = config;
		this.tracker = tracker;
	}

	@Override
	public boolean run() {
		if (Movement.isRunEnabled()){
			return false;
		}

		// Leave run off when configured to, unless fighting or the boss respawns within 10 ticks
		if (config.turnOffRun() && !tracker.isFighting() && tracker.getRemainingTicks() > 10){
			return false;
		}

		Movement.toggleRun();
		return true;
	}
}
