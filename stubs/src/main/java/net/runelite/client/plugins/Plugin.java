// Stand-in for the host: a RuneLite plug-in, also a Guice module so that its @Provides methods bind.
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Module;

public abstract class Plugin implements Module {
    @Override
    public void configure(Binder binder) {
    }

    protected void startUp() {
    }

    protected void shutDown() {
    }
}
