// Stand-in for the host: posted once every game tick.
package net.runelite.api.events;

public class GameTick {
}
