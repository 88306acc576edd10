// Stand-in for the host: holds the settings and answers a settings interface with them, else with its defaults.
package net.runelite.client.config;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ConfigManager {
    private final Map<String, Object> values = new HashMap<>();

    public void setConfiguration(String group, String key, Object value) {
        values.put(group + "." + key, value);
    }

    public <T extends Config> T getConfig(Class<T> type) {
        String group = type.getAnnotation(ConfigGroup.class).value();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String key = group + "." + method.getAnnotation(ConfigItem.class).keyName();
            if (values.containsKey(key)) {
                // Returns the stored object as it is. RuneLite keeps values as strings and
                // converts them to the return type, so here a value of the wrong type fails the
                // cast.
                return values.get(key);
            }
            return MethodHandles.privateLookupIn(type, MethodHandles.lookup())
                    .unreflectSpecial(method, type).bindTo(proxy).invokeWithArguments();
        }));
    }
}
