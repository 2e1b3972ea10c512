// Stand-in for the bus framework's settings write body.
package ru.p5277.cip.bus5277;

public class BodySettingsWrite extends BodyRaw {
    private int putPos = 2;

    public BodySettingsWrite(int _offset, int _length) {
        super(new byte[2 + _length], 0, 2 + _length);
        data[0] = (byte)_offset;
        data[1] = (byte)_length;
    }

    public void putByte(String _value) {
        data[putPos++] = (byte)Integer.parseInt(_value);
    }

    public void putSdnf(String _value) {
        int hundredths = Math.round(Float.parseFloat(_value) * 100);
        data[putPos++] = (byte)(hundredths >> 8);
        data[putPos++] = (byte)hundredths;
    }

    // the first flag goes in the highest bit
    public void putByte(boolean[] _flags) {
        int bits = 0;
        for (boolean flag : _flags)
            bits = bits << 1 | (flag ? 1 : 0);
        data[putPos++] = (byte)bits;
    }
}
