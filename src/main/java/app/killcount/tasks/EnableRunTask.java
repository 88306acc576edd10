package app.killcount.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.saradomin.SquireSaraConfig;

import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Enabling run", priority = 10)
public class EnableRunTask extends Task {

	private final NpcTracker context;
	private final SquireSaraConfig saraConfig;

	@Inject
	public EnableRunTask(SquireSaraConfig saraConfig, NpcTracker context){
		this.saraConfig = saraConfig;
		this.context = context;
	}

	@Override
	public boolean run() {
		if (Movement.isRunEnabled()){
			return false;
		}

		// Leave run off when configured to, unless fighting or the boss respawns within 10 ticks
		if (saraConfig.turnOffRun() && !context.isFighting() && context.getRemainingTicks() > 10){
			return false;
		}

		Movement.toggleRun();
		return true;
	}
}
