// Stand-in for the controller's 2-byte time: a time in seconds.
package c5277_interfaces.vars;

public class Time2B {
    private final int seconds;

    public Time2B(int _word) {
        seconds = _word & 0xFFFF;
    }

    public long getMillis() {
        return seconds * 1000L;
    }
}
