// Stand-in for Appboy's Gender enum.
package com.appboy.enums;

public enum Gender {
    MALE, FEMALE
}
