// Stand-in for the controller's device event.
package c5277_interfaces.events;

public class Event {
}
