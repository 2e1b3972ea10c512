// Stand-in for the bus framework's packet body, read big-endian from a cursor.
package ru.p5277.cip.bus5277;

import java.util.Arrays;

public class BodyRaw {
    protected final byte[] data;
    private int pos;

    public BodyRaw(byte[] _data, int _offset, int _length) {
        data = Arrays.copyOfRange(_data, _offset, _offset + _length);
    }

    public byte[] getData() {
        return data;
    }

    public int getByte() {
        return data[pos++] & 0xFF;
    }

    public int getPerc() {
        return getByte();
    }

    public int getWord() {
        return getByte() << 8 | getByte();
    }

    public int getInt() {
        return getWord() << 16 | getWord();
    }

    // signed hundredths
    public Float getSdnf() {
        return (short)getWord() / 100f;
    }
}
