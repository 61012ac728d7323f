// Stand-in for Appboy's AppboyUser: keeps the user's profile attributes in memory.
package com.appboy;

import com.appboy.enums.Gender;
import com.appboy.enums.Month;
import com.appboy.enums.NotificationSubscriptionType;

import java.util.HashMap;
import java.util.Map;

public class AppboyUser {

    private final String userId;
    private final Map<String, Object> attributes = new HashMap<>();

    AppboyUser(String userId) {
        this.userId = userId;
    }

    String getUserId() {
        return userId;
    }

    public boolean setCountry(String country) {
        attributes.put("country", country);
        return true;
    }

    /**
     * Any value is stored and true returned, whereas the Appboy SDK refuses an email address that
     * isn't valid and then returns false.
     */
    public boolean setEmail(String email) {
        attributes.put("email", email);
        return true;
    }

    public boolean setFirstName(String firstName) {
        attributes.put("first_name", firstName);
        return true;
    }

    public boolean setLastName(String lastName) {
        attributes.put("last_name", lastName);
        return true;
    }

    public boolean setGender(Gender gender) {
        attributes.put("gender", gender);
        return true;
    }

    /** A null month is refused, as the date can't be formed. */
    public boolean setDateOfBirth(int year, Month month, int day) {
        if (month == null) {
            return false;
        }
        attributes.put("dob", String.format(java.util.Locale.US, "%04d-%02d-%02d", year, month.getValue() + 1, day));
        return true;
    }

    public boolean setCustomUserAttribute(String key, String value) {
        attributes.put(key, value);
        return true;
    }

    public boolean setPushNotificationSubscriptionType(NotificationSubscriptionType type) {
        attributes.put("push_subscribe", type);
        return true;
    }
}
