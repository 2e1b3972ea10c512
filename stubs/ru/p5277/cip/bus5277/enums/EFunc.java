// Stand-in for the bus framework's request functions.
package ru.p5277.cip.bus5277.enums;

public enum EFunc {
    INFO, SETTINGS_READ, SETTINGS_WRITE, ADDR_SET, STATUS_READ, COMMAND
}
