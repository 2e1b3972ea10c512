// Stand-in for the aquarium module on the bus.
package standin;

import c5277_interfaces.enums.ECommandType;
import java.nio.ByteBuffer;
import java.util.Arrays;
import ru.p5277.cip.bus5277.BodyRaw;
import ru.p5277.cip.bus5277.Bus5277Interface;
import ru.p5277.cip.bus5277.Bus5277Packet;
import ru.p5277.cip.bus5277.enums.EFunc;
import ru.p5277.cip.bus5277.enums.EResp;

public class AquaModule implements Bus5277Interface {
    public int addr, relays, alarms, pumpPower, lightPower, leakSeconds, levelSeconds;
    public float heaterTemp, commonTemp, uin;
    public final byte[] settings = new byte[12];

    public AquaModule(int _addr) {
        addr = _addr;
    }

    @Override
    public Bus5277Packet communicate(Bus5277Packet _request, int _answerLength, int _timeout, boolean _flag) {
        if (_request.addr != addr)
            return new Bus5277Packet(EResp.NO_ANSWER);
        BodyRaw body = _request.getBody();
        switch (_request.func) {
            case STATUS_READ:
                // heater threshold from settings bytes 7-8; the skipped int and percent are zero
                ByteBuffer status = ByteBuffer.allocate(21).put(new byte[]{ (byte)relays, (byte)alarms, (byte)pumpPower, (byte)lightPower });
                status.put(settings, 7, 2).putShort(sdnf(heaterTemp)).putInt(0).put((byte)0).putShort(sdnf(commonTemp)).putShort(sdnf(uin));
                return answer(status.putShort((short)leakSeconds).putShort((short)levelSeconds).array());
            case INFO:
                return answer(new byte[]{ (byte)addr });
            case ADDR_SET:
                addr = body.getByte();
                return new Bus5277Packet(EResp.OK);
            case SETTINGS_READ:
            case SETTINGS_WRITE:
                int offset = body.getByte(), length = body.getByte();
                if (offset + length > settings.length)
                    break;
                if (EFunc.SETTINGS_READ == _request.func)
                    return answer(Arrays.copyOfRange(settings, offset, offset + length));
                System.arraycopy(body.getData(), 2, settings, offset, length);
                return new Bus5277Packet(EResp.OK);
            case COMMAND:
                if (command(ECommandType.values()[body.getByte()], body.getByte(), body.getData()))
                    return new Bus5277Packet(EResp.OK);
        }
        return new Bus5277Packet(EResp.ERROR);
    }

    private boolean command(ECommandType _command, int _channel, byte[] _body) {
        int bit = 1 << (_channel - 1), step = _body.length > 2 ? _body[2] & 0xFF : 0;
        int power = 1 == _channel ? pumpPower : lightPower;
        switch (_command) {
            case TURN_ON, SET_TIMER -> relays |= bit;    // no clock here: the timer only switches on
            case TURN_OFF -> relays &= ~bit;
            case SWITCH -> relays ^= bit;
            case SET_POWER -> power = step;
            case INC_POWER -> power = Math.min(100, power + step);
            case DEC_POWER -> power = Math.max(0, power - step);
        }
        if (power > 100)
            return false;
        if (1 == _channel)
            pumpPower = power;
        else if (2 == _channel)
            lightPower = power;
        return true;
    }

    private static short sdnf(float _value) {
        return (short)Math.round(_value * 100);
    }

    private static Bus5277Packet answer(byte[] _data) {
        return new Bus5277Packet(EResp.OK, new BodyRaw(_data, 0, _data.length));
    }
}
