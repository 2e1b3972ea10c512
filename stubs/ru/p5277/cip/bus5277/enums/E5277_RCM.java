// Stand-in for the bus framework's module control modes.
package ru.p5277.cip.bus5277.enums;

import c5277_interfaces.enums.ELang;
import java.util.Arrays;

public enum E5277_RCM {
    MANUAL, AUTO;

    public static String[] fill(ELang _lang) {
        return Arrays.stream(values()).map(Enum::name).toArray(String[]::new);
    }
}
