// Stand-in for Appboy's Month enum: getValue() is the zero-based month number.
package com.appboy.enums;

public enum Month {
    JANUARY, FEBRUARY, MARCH, APRIL, MAY, JUNE, JULY, AUGUST, SEPTEMBER, OCTOBER, NOVEMBER, DECEMBER;

    public int getValue() {
        return ordinal();
    }
}
