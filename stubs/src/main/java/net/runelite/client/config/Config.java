// Stand-in for the host: the type of a plug-in's settings.
package net.runelite.client.config;

public interface Config {
}
