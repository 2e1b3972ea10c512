// Stand-in for the controller's commands to a device channel.
package c5277_interfaces.enums;

public enum ECommandType {
    TURN_OFF, TURN_ON, SWITCH, INC_POWER, DEC_POWER, SET_POWER, SET_TIMER
}
