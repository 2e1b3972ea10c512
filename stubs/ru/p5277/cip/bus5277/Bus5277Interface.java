// Stand-in for the controller's port to the bus.
package ru.p5277.cip.bus5277;

public interface Bus5277Interface {
    Bus5277Packet communicate(Bus5277Packet _request, int _answerLength, int _timeout, boolean _flag);
}
