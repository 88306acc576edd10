// Stand-in for the host: the skills the plug-in reads.
package net.runelite.api;

public enum Skill {
    RANGED
}
