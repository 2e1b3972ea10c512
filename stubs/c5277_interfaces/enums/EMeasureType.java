// Stand-in for the controller's measure types.
package c5277_interfaces.enums;

public enum EMeasureType {
    CNTR_PORT, IS_ALARM, BRIGHT, TEMPERATURE, VOLTAGE, LOCK_TIMESTAMP, DATA_PORT;

    public int getId() {
        return ordinal() + 1;
    }
}
