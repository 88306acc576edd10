// Stand-in for the host: the Squire framework's plug-in, which makes its tasks and runs a pass of them every game tick.
package gg.normetro.client.plugins;

import com.google.inject.Inject;
import com.google.inject.Injector;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskManager;

import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;

public abstract class SquirePlugin extends Plugin {
    private final TaskManager manager = new TaskManager();
    private boolean paintDisabled;

    @Inject
    private Injector injector;

    @Inject
    private EventBus eventBus;

    protected abstract void onStart();

    protected abstract void onStop();

    protected abstract Class<?>[] tasks();

    @Override
    protected void startUp() {
        manager.load(injector, tasks());
        eventBus.register(this);
        for (Task task : manager.getTasks()) {
            if (TaskManager.desc(task).register()) {
                eventBus.register(task);
            }
        }
        onStart();
    }

    @Override
    protected void shutDown() {
        onStop();
        eventBus.unregister(this);
        manager.getTasks().forEach(eventBus::unregister);
    }

    @Subscribe
    public void onGameTick(GameTick tick) {
        manager.runPass();
    }

    public TaskManager getManager() {
        return manager;
    }

    public boolean isPaintDisabled() {
        return paintDisabled;
    }

    public void setPaintDisabled(boolean paintDisabled) {
        this.paintDisabled = paintDisabled;
    }
}
