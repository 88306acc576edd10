package app.killcount.tasks;

import com.google.inject.Singleton;

import net.unethicalite.client.Static;

@Singleton
public class TickTimer {
    private int lastAteTick;
    private int lastDrankTick;

    private int currentTick() {
        return Static.getClient().getTickCount();
    }

    public void markAte() {
        lastAteTick = currentTick();
    }

    public void markDrank() {
        lastDrankTick = currentTick();
    }

    public boolean canDrink() {
        final int elapsed = currentTick() - lastAteTick;
        return (currentTick() - lastDrankTick) >= 4 && (elapsed == 0 || elapsed >= 4);
    }

    public boolean canEat() {
        return (currentTick() - Math.max(lastAteTick, lastDrankTick)) >= 4;
    }
}
