// Stand-in for the bus framework's names of configuration records.
package ru.p5277.cip.bus5277.enums;

import c5277_interfaces.enums.ELang;

public enum ECRName {
    ADDRESS, CONTROL_MODE, PUMP_DEFAULT_POWER, LIGHT_DEFAULT_POWER, ALARM_CHEKING_MODE, ALARM_HEATING_CHECK,
    ALARM_WATERLEAK_CHECK, ALARM_WATERLEVEL_CHECK, TEMP_OFFSET, SMART_HEATER, HEATER_THRESHOLD, ALARM_TEMP_DELTA,
    ALARM_WATERLEAK_THRESHOLD;

    public String getText(ELang _lang) {
        return name().charAt(0) + name().substring(1).replace('_', ' ').toLowerCase();
    }
}
