// Stand-in for the bus framework's base class of device drivers.
package ru.p5277.cip.bus5277;

import c5277_configuration.ConfigurationRecord;
import c5277_interfaces.DeviceStorage;
import c5277_interfaces.LogHandler;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.ELang;
import c5277_interfaces.enums.ELogType;
import c5277_interfaces.enums.EProcResult;
import c5277_interfaces.events.Event;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import ru.p5277.cip.bus5277.enums.EFunc;
import ru.p5277.cip.bus5277.enums.EResp;

public abstract class Bus5277DeviceInstance {
    private final LogHandler logHandler;
    private final long timeDelta;
    protected String version;
    protected Bus5277Interface iface;
    protected int addr;

    protected Bus5277DeviceInstance(LogHandler _log, DeviceStorage _storage, long _timeDelta, int _deviceType) {
        logHandler = _log;
        timeDelta = _timeDelta;
    }

    // The host hands in the bus port and the module's address.
    public void connect(Bus5277Interface _iface, int _addr) {
        iface = _iface;
        addr = _addr;
    }

    protected void log(ELogType _type, Exception _ex) {
        logHandler.log(_type, _ex.toString());
    }

    public EProcResult inquire(HashMap<Integer, Object> _measures, HashMap<Integer, Event> _events) {
        try {
            Bus5277Packet respB5p = iface.communicate(new Bus5277Packet(EFunc.STATUS_READ, addr), 24, 20, false);
            EProcResult result = result(respB5p.getResp());
            if (EProcResult.OK != result)
                return result;
            dataParser(System.currentTimeMillis() + timeDelta, respB5p.getBody().getData(), _measures, false);
            result = inquireRs485(_measures, _events);
            return EProcResult.UNSUPPORTED == result ? EProcResult.OK : result;
        } catch (Exception ex) {
            log(ELogType.ERR, ex);
            return EProcResult.FAULT;
        }
    }

    protected EProcResult exec(ECommandType _command, int _channelNum, byte[] _param, int _channels, ECommandType[] _allowed) {
        if (_channelNum < 1 || _channelNum > _channels || !Arrays.asList(_allowed).contains(_command))
            return EProcResult.UNSUPPORTED;
        try {
            byte[] body = ByteBuffer.allocate(2 + _param.length).put((byte)_command.ordinal()).put((byte)_channelNum).put(_param).array();
            return result(iface.communicate(new Bus5277Packet(EFunc.COMMAND, addr, new BodyRaw(body, 0, body.length)), 4, 20, false).getResp());
        } catch (Exception ex) {
            log(ELogType.ERR, ex);
            return EProcResult.FAULT;
        }
    }

    private static EProcResult result(EResp _resp) {
        return EResp.OK == _resp ? EProcResult.OK : EResp.NO_ANSWER == _resp ? EProcResult.TIMEOUT : EProcResult.INVALID_DATA;
    }

    public abstract EProcResult exec(ECommandType _command, int _channelNum, byte[] _param);

    protected abstract void dataParser(long _timestamp, byte[] _data, HashMap<Integer, Object> _measures, boolean _isEvent);

    protected abstract EProcResult inquireRs485(HashMap<Integer, Object> _measures, HashMap<Integer, Event> _events);

    public abstract EProcResult getConfiguration(HashMap<Integer, ConfigurationRecord> _records, boolean _uidAddressing, ELang _lang);

    public abstract EProcResult setConfiguration(HashMap<Integer, ConfigurationRecord> _records, boolean _uidAddressing, ELang _lang);
}
