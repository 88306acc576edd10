// Stand-in for the host: the client's part; makes its injector, starts and stops a plug-in, and advances the game a tick.
package net.runelite.client.plugins;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.util.HashMap;
import java.util.Map;

import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.client.Static;

public class PluginManager {
    private final Client client;
    private final EventBus eventBus = new EventBus();
    private final Injector injector;
    private final Map<Plugin, Injector> pluginInjectors = new HashMap<>();

    public PluginManager(Client client) {
        this.client = client;
        Static.setClient(client);
        ConfigManager configManager = new ConfigManager();
        OverlayManager overlayManager = new OverlayManager();
        injector = Guice.createInjector(binder -> {
            binder.bind(Client.class).toInstance(client);
            binder.bind(EventBus.class).toInstance(eventBus);
            binder.bind(ConfigManager.class).toInstance(configManager);
            binder.bind(OverlayManager.class).toInstance(overlayManager);
        });
    }

    public Injector getInjector(Plugin plugin) {
        return pluginInjectors.get(plugin);
    }

    // the plug-in's own injector binds the plug-in and installs it as a module, injecting its members
    public <T extends Plugin> T startPlugin(Class<T> type) throws ReflectiveOperationException {
        T plugin = type.getDeclaredConstructor().newInstance();
        pluginInjectors.put(plugin, injector.createChildInjector(binder -> {
            binder.bind(type).toInstance(plugin);
            binder.install(plugin);
        }));
        // RuneLite registers a started plug-in with its event bus, but this stub does not, and
        // stopPlugin does not unregister it. Only objects that register themselves hear the
        // GameTick that tick posts.
        plugin.startUp();
        return plugin;
    }

    public void stopPlugin(Plugin plugin) {
        plugin.shutDown();
        pluginInjectors.remove(plugin);
    }

    public void tick() {
        client.tickCount++;
        eventBus.post(new GameTick());
    }
}
