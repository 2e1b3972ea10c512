// Stand-in for the controller's log levels.
package c5277_interfaces.enums;

public enum ELogType {
    ERR
}
