// Stand-in for the controller's result of a driver's job.
package c5277_interfaces.enums;

public enum EProcResult {
    OK, INVALID_DATA, TIMEOUT, FAULT, UNSUPPORTED
}
