// Stand-in for the bus framework's settings read body.
package ru.p5277.cip.bus5277;

public class BodySettingsRead extends BodyRaw {
    public BodySettingsRead(int _offset, int _length) {
        super(new byte[]{ (byte)_offset, (byte)_length }, 0, 2);
    }
}
