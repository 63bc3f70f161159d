// Stand-in for the Bukkit API's HandlerList: one registry of every registered event handler of the stand-in server.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HandlerList {
    private static final List<Object[]> handlers = new ArrayList<>();

    public static void register(Listener listener, Method method) {
        handlers.add(new Object[] {listener, method});
    }

    public static void unregisterAll(Listener listener) {
        handlers.removeIf(handler -> handler[0] == listener);
    }

    public static void call(Event event) {
        // Handlers run in registration order here, with no EventPriority sorting or
        // ignoreCancelled check as in Bukkit.
        for (Object[] handler : new ArrayList<>(handlers)) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (IllegalAccessException | InvocationTargetException exception) {
                    System.out.println("[Server] Could not pass " + event.getClass().getSimpleName() + " to " + handler[0].getClass().getName());
                    (exception.getCause() == null ? exception : exception.getCause()).printStackTrace();
                }
            }
        }
    }
}
