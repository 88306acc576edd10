// Stand-in for the host: what the client's entities share (id, name, actions); an interaction is written to the action log.
package net.unethicalite.api;

import java.util.Arrays;
import java.util.function.Predicate;

import net.unethicalite.client.Static;

public abstract class Interactable {
    public final int id;
    public final String name;
    public final String[] actions;

    protected Interactable(int id, String name, String... actions) {
        this.id = id;
        this.name = name;
        this.actions = actions;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean hasId(int... ids) {
        return Arrays.stream(ids).anyMatch(i -> i == id);
    }

    // a name or action matches by equality; a null one matches nothing
    public boolean isNamed(String... names) {
        return name != null && Arrays.asList(names).contains(name);
    }

    public boolean hasAction(String... names) {
        return hasAction(action -> action != null && Arrays.asList(names).contains(action));
    }

    public boolean hasAction(Predicate<String> filter) {
        return Arrays.stream(actions).anyMatch(filter);
    }

    public void interact(String... actions) {
        Static.getClient().log("interact " + this + " " + String.join("/", actions));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + id + " '" + name + "'";
    }
}
