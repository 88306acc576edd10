package app.killcount.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.saradomin.SquireSaraConfig;

@TaskDesc(name = "Restoring Prayer at Altar", priority = 30)
public class PrayerRestoreTask extends Task {

    private static int[] constants = new int[1];
    static {
        PrayerRestoreTask.initConstants();
    }

    private final SquireSaraConfig config;
    private final NpcTracker tracker;

    @Inject
    public PrayerRestoreTask(
            SquireSaraConfig config,
            NpcTracker tracker
    ) {
        this.config = config;
        this.tracker = tracker;
    }

    @Override
    public boolean run() {
        return constants[0] != 0;
    }

    private static void initConstants() {
        constants[0] = (0xB2 ^ 0x86) & ~(0x84 ^ 0xB0);
    }
}
