/*
 * Turns minion attacks into a tick-by-tick prayer schedule. Both event handlers find the minion
 * through MinionNpc. One starts from a spawned projectile and the other from an NPC whose
 * animation matches that minion's attack. Each passes the minion's prayer to schedulePrayer, which
 * writes it into the map keyed by a game tick a fixed delay ahead. getPrayer reads the same map at
 * any offset from the current tick, so asking five ticks ahead returns what an event on this tick
 * scheduled.
 */
package app.killcount.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.Map;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class PrayerPredictor {

    // Prayer to use, keyed by game tick.
    private final Map<Integer, Prayer>           scheduledPrayers = new HashMap<>();
    private final Client                         client;
    
                 /**
                  * Holds a single delay, set to 5 by initDelays from the static block, so every
                  * prayer is scheduled five ticks past the tick of its event.
                  */
                 private static int[] delays ;
                
                 static {
                	           initDelays();   
                	            }

                public Prayer getPrayer(int ticksInFuture, boolean fighting) {
                    // Example: at tick 100, asking 5 ticks ahead reads the entry for tick 105.
                    // With no entry, the fallback is protect from magic while fighting and protect
                    // item otherwise.
                    return scheduledPrayers.getOrDefault(client.getTickCount() + ticksInFuture,
                            isNonZero(fighting ? 1 : 0) ? Prayer.PROTECT_FROM_MAGIC : Prayer.PROTECT_ITEM);
                }

                @Subscribe
                public void onProjectileSpawned(ProjectileSpawned e) {

                    MinionNpc minionNpc = MinionNpc.fromProjectile(e.getProjectile());
                            // A null lookup means the projectile matches no minion, so nothing is
                            // scheduled.
                            if (isNull(minionNpc)) return;
                            
                    schedulePrayer( delays[0], minionNpc.getPrayer());
                }

                private static boolean isNull(Object o) {
					return (o == null);
				}

				@Inject
                public PrayerPredictor(Client client) {
                    this.client = client;
                }

                private static void initDelays() {
					delays = new int[] {5};
				}

				private static boolean notEquals(int a, int b) {
					return a != b;
				}

				private static boolean isNonZero(int x) {
	                return (x) !=  0;
	            }

				// A tick already set to protect from magic is not overwritten.
				private void schedulePrayer(int delay, Prayer prayer) {
                    // Example: at tick 200 the prayer goes to tick 205. Only an existing
                    // protect-from-magic entry survives, and any other prayer already there is
                    // replaced.
                    int firstTick = client.getTickCount() + delay;
                    
                    if ( isNonZero((scheduledPrayers.containsKey(firstTick) ? 1 : 0))) {
                        if (isSameRef(scheduledPrayers.get(firstTick), Prayer.PROTECT_FROM_MAGIC))
                         return;
                    }
                    scheduledPrayers.put(firstTick, prayer);
                }

                @Subscribe
                public void onAnimationChanged(AnimationChanged e) {
                    Actor actor = e.getActor();
                            // Players return early, so only other actors reach the NPC cast below.
                            if (isNonZero((actor instanceof Player ? 1 : 0)))   return;

                    MinionNpc minionNpc = MinionNpc.fromNpc((NPC) actor);
                            if (isNull(minionNpc)) return;
                            // Only the minion's attack animation schedules a prayer, and its other
                            // animations are ignored.
                            if (notEquals((actor.getAnimation()), (minionNpc.getAttackAnimation())))  return;
       
                    schedulePrayer(delays[0], minionNpc.getPrayer());
                }

				private static boolean isSameRef(Object a, Object b) {
					return a == b;
				}
                
                
                
            }
