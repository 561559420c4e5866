package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The channel SDK's plugins by the interface they implement.
 */
public class PluginRegistry {
    private static final Map<Class<?>, List<Object>> plugins = new HashMap<>();

    /**
     * Registers each router of the map that implements the type; a router registered before is
     * not added twice.
     */
    public static synchronized void register(Class<?> type, Map<String, Object> routers) {
        List<Object> list = plugins.get(type);
        if (list == null) {
            list = new ArrayList<>();
            plugins.put(type, list);
        }
        for (Object router : routers.values()) {
            if (type.isInstance(router) && !list.contains(router)) {
                list.add(router);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> List<T> get(Class<T> type) {
        List<Object> list = plugins.get(type);
        return list == null ? new ArrayList<T>() : new ArrayList<>((List<T>) list);
    }
}
