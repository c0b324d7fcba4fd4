// Stand-in for the Red Bend FOTA SDK's message parser (vendor SDK, not served): splits an event's
// text variables into items.
package app.fota.handler;

import com.renbevex.app.Event;

import java.util.Vector;

/**
 * Turns the text variables of a FOTA event into items, in the order the event holds them.
 */
public class MessageParser {
    /** One text value of an event. */
    public static class ParsedItem {
        public String value;
    }

    /**
     * Parses the event's variables; with skipEmpty, variables without text give no item.
     */
    public static Vector<ParsedItem> parse(Event event, boolean skipEmpty) {
        Vector<ParsedItem> items = new Vector<>();
        for (String key : event.getVarNames()) {
            byte[] data = event.getVarBytes(key);
            String value = data == null ? "" : new String(data);
            if (skipEmpty && value.isEmpty()) {
                continue;
            }
            ParsedItem item = new ParsedItem();
            item.value = value;
            items.add(item);
        }
        return items;
    }
}
