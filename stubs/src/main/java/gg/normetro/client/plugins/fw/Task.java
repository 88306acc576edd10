// Stand-in for the host: a task that a Squire plug-in runs every game tick.
package gg.normetro.client.plugins.fw;

public abstract class Task {
    public abstract boolean run();

    // the stand-in has no clock: the wait returns at once
    protected void sleep(int ticks) {
    }
}
