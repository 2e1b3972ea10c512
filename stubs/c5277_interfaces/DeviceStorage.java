// Stand-in for the controller's per-device storage.
package c5277_interfaces;

public interface DeviceStorage {
}
