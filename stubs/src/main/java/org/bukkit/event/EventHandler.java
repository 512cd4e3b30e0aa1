package org.bukkit.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Stand-in: marks the methods of a Listener that the server calls with events.
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {
}
