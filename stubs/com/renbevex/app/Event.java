// Stand-in for the Red Bend FOTA SDK's event class (vendor SDK, not served; the app calls it under an
// obfuscated name): a named event with typed variables, sent as an intent.
package com.renbevex.app;

import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A FOTA flow event such as "DMA_MSG_SCOMO_ACCEPT", with its variables ("DMA_VAR_DP_SIZE" ...).
 */
public class Event {
    private final String name;
    final Map<String, Object> vars = new LinkedHashMap<>();

    public Event(String name) {
        this.name = name;
    }

    /** The event as an intent whose action is its name and whose extras are its variables. */
    public Intent toIntent() {
        Intent intent = new Intent(name);
        for (Map.Entry<String, Object> var : vars.entrySet()) {
            if (var.getValue() instanceof byte[]) {
                intent.putExtra(var.getKey(), (byte[]) var.getValue());
            } else if (var.getValue() instanceof Integer) {
                intent.putExtra(var.getKey(), (Integer) var.getValue());
            }
        }
        return intent;
    }

    public String getName() {
        return name;
    }

    /** Names of the event's variables, in the order they were given. */
    public Iterable<String> getVarNames() {
        return vars.keySet();
    }

    /** The variable's bytes, or null when the event has none under that name. */
    public byte[] getVarBytes(String key) {
        Object value = vars.get(key);
        return value instanceof byte[] ? (byte[]) value : null;
    }

    /** The variable's number, or 0 when the event has none under that name. */
    public int getVarInt(String key) {
        Object value = vars.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }
}
