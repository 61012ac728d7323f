// Stand-in for the phone network: the text messages the shop sends (one-time codes) land here, per number, where their reader finds them; the stand-in's console shows them too.
package apistandin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Phones {

    private static final Map<String, String> LAST = new ConcurrentHashMap<>();

    private Phones() {
    }

    static void send(String number, String text) {
        LAST.put(digits(number), text);
        System.out.println("SMS to " + number + ": " + text);
    }

    /** The last message sent to that number (its digits as the shop was given them), or null. */
    public static String lastMessage(String number) {
        return LAST.get(digits(number));
    }

    private static String digits(String number) {
        return number == null ? "" : number.replaceAll("[^0-9]", "");
    }
}
