package app.killcount.tasks;

import com.google.inject.Singleton;

import net.unethicalite.client.Static;

@Singleton
public class TickTimer {
    private int startTick;
    private int lastActionTick;

    private int currentTick() {
        return Static.getClient().getTickCount();
    }

    public void recordStart() {
        startTick = currentTick();
    }

    public void recordAction() {
        lastActionTick = currentTick();
    }

    public boolean isIdle() {
        final int elapsed = currentTick() - startTick;
        return (currentTick() - lastActionTick) >= 4 && (elapsed == 0 || elapsed >= 4);
    }

    public boolean isReady() {
        return (currentTick() - Math.max(startTick, lastActionTick)) >= 4;
    }
}
