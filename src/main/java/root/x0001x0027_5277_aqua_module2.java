/*
 * Adapts Bus5277DeviceInstance to a device with three control channels. dataParser decodes each
 * non-event status reply into measures keyed by channel number. It also caches two alarm flags and
 * their start times. inquire reads one of those flags before delegating to the base class.
 * getConfiguration reads an INFO reply and a 12-byte settings block into numbered records 0 to 13.
 * setConfiguration reads the same record numbers back, changes the bus address first, then writes
 * the settings block in the order it was read.
 */
package root;

import c5277_configuration.BlockendCR;
import c5277_configuration.BlockstartCR;
import c5277_configuration.CheckBoxCR;
import c5277_configuration.ChoiceboxCR;
import c5277_configuration.ConfigurationRecord;
import c5277_configuration.TextfieldCR;

import c5277_interfaces.DeviceStorage;
import c5277_interfaces.LogHandler;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.ELang;
import c5277_interfaces.enums.ELogType;
import c5277_interfaces.enums.EMeasureType;
import c5277_interfaces.enums.EProcResult;
import c5277_interfaces.events.Event;
import c5277_interfaces.vars.Time2B;

import java.util.HashMap;

import ru.p5277.cip.bus5277.BodyInfo;
import ru.p5277.cip.bus5277.BodyRaw;
import ru.p5277.cip.bus5277.BodySettingsRead;
import ru.p5277.cip.bus5277.BodySettingsWrite;
import ru.p5277.cip.bus5277.Bus5277DeviceInstance;
import ru.p5277.cip.bus5277.Bus5277Packet;
import ru.p5277.cip.bus5277.enums.E5277_RCM;
import ru.p5277.cip.bus5277.enums.ECRName;
import ru.p5277.cip.bus5277.enums.EFunc;
import ru.p5277.cip.bus5277.enums.EResp;

public class x0001x0027_5277_aqua_module2 extends Bus5277DeviceInstance {
    
    /**
     * Set only by dataParser from the alarm byte of a non-event reply: 0x02 is the waterleak bit
     * and 0x01 the water level bit.
     */
    private Boolean waterleakAlarmState = false, waterlevelAlarmState = false;
    /**
     * Reply timestamp minus the elapsed time the device reports for each alarm, or null while that
     * alarm bit is clear.
     */
    private Long waterleakAlarmTime = null, waterlevelAlarmTime = null;
    
    public x0001x0027_5277_aqua_module2(LogHandler _log, DeviceStorage _storage, long _timeDelta) {
        super(_log, _storage, _timeDelta, 0x0015);
        version = "0.1";
    }
    
    @Override
    public EProcResult inquire(HashMap<Integer, Object> _measures, HashMap<Integer, Event> _events) {
        // The flag is read before super.inquire runs, so it holds the value from the last reply
        // parsed before this call; when it is false no DATA_PORT entry is added.
        if (waterleakAlarmState)
            _measures.put((0x02 << 24) | EMeasureType.DATA_PORT.getId(), true);
        return super.inquire(_measures, _events);
    }
    
    @Override
    protected void dataParser(long _timestamp, byte[] _data, HashMap<Integer, Object> _measures, boolean _isEvent) {
        // Event payloads are ignored, leaving the measures map and the cached alarm fields
        // unchanged.
        if (!_isEvent) {
            // Reads are positional, so each get advances a cursor through the payload and the
            // order of the calls below must match the reply layout.
            BodyRaw br = new BodyRaw(_data, 0, _data.length);
            int relay_states = br.getByte();
            int alarm_state = br.getByte();
            int pump_power = br.getByte();
            int light_power = br.getByte();
            Float heater_threshold = br.getSdnf();
            Float heater_temp = br.getSdnf();
            // Read and discarded only to step past fields that are not reported; dropping these
            // calls would shift common temperature, voltage and both timers.
            br.getInt();
            br.getPerc();
            Float common_temperature = br.getSdnf();
            Float uin = br.getSdnf();
            Time2B t1 = new Time2B(br.getWord());
            Time2B t2 = new Time2B(br.getWord());
            waterleakAlarmState = 0 != (alarm_state & 0x02);
            waterlevelAlarmState = 0 != (alarm_state & 0x01);
            // For a reply stamped 100000 whose t1 gives 30000 ms, the waterleak time is 70000; the
            // next reply with the bit clear resets it to null.
            waterleakAlarmTime = waterleakAlarmState ? _timestamp - t1.getMillis() : null;
            waterlevelAlarmTime = waterlevelAlarmState ? _timestamp - t2.getMillis() : null;
            
            // channel number is kept in the high byte of the measure key
            _measures.put((0x01 << 24) | EMeasureType.CNTR_PORT.getId(), 0 != (relay_states & 0x01));
            _measures.put((0x02 << 24) | EMeasureType.CNTR_PORT.getId(), 0 != (relay_states & 0x02));
            _measures.put((0x03 << 24) | EMeasureType.CNTR_PORT.getId(), 0 != (relay_states & 0x04));
            
            // Bit 0x04 has no cached field but still yields channel 3's IS_ALARM measure.
            _measures.put((0x01 << 24) | EMeasureType.IS_ALARM.getId(), 0 != (alarm_state & 0x01));
            _measures.put((0x02 << 24) | EMeasureType.IS_ALARM.getId(), 0 != (alarm_state & 0x02));
            _measures.put((0x03 << 24) | EMeasureType.IS_ALARM.getId(), 0 != (alarm_state & 0x04));
            
            _measures.put((0x01 << 24) | EMeasureType.BRIGHT.getId(), pump_power);
            _measures.put((0x02 << 24) | EMeasureType.BRIGHT.getId(), light_power);
            
            _measures.put((0x01 << 24) | EMeasureType.TEMPERATURE.getId(), heater_threshold);
            _measures.put((0x02 << 24) | EMeasureType.TEMPERATURE.getId(), heater_temp);
            _measures.put((0x03 << 24) | EMeasureType.TEMPERATURE.getId(), common_temperature);
            
            // Voltage has no channel, so its key is the bare measure id with a zero high byte.
            _measures.put(EMeasureType.VOLTAGE.getId(), uin);
            
            // Null is stored as is while the matching alarm is off.
            _measures.put((0x01 << 24) | EMeasureType.LOCK_TIMESTAMP.getId(), waterleakAlarmTime);
            _measures.put((0x02 << 24) | EMeasureType.LOCK_TIMESTAMP.getId(), waterlevelAlarmTime);
        }
    }
    
    @Override
    public EProcResult exec(ECommandType _command, int _channelNum, byte[] _param) {
        // Channels 1 and 2, whose power levels are reported as BRIGHT, also accept the power
        // commands; every other channel number, including 3, gets only on, off, switch and timer.
        return (1 != _channelNum && 2 != _channelNum) ? exec(_command, _channelNum, _param, 3, new ECommandType[]{ECommandType.TURN_OFF, ECommandType.TURN_ON, ECommandType.SWITCH, ECommandType.SET_TIMER}) : exec(_command, _channelNum, _param, 3, new ECommandType[]{ECommandType.TURN_OFF, ECommandType.TURN_ON, ECommandType.SWITCH, ECommandType.INC_POWER, ECommandType.DEC_POWER, ECommandType.SET_POWER, ECommandType.SET_TIMER});
    }
    
    @Override
    protected EProcResult inquireRs485(HashMap<Integer, Object> _measures, HashMap<Integer, Event> _events) {
        return EProcResult.UNSUPPORTED;
    }
    
    @Override
    public EProcResult getConfiguration(HashMap<Integer, ConfigurationRecord> _records, boolean _uidAddressing, ELang _lang) {
        // Stays INVALID_DATA when a reply is neither OK nor NO_ANSWER.
        EProcResult result = EProcResult.INVALID_DATA;
        try {
            // INFO is used only for the bus address; if it fails, the settings block is never
            // read.
            Bus5277Packet respB5p = iface.communicate(new Bus5277Packet(EFunc.INFO, addr), 36, 20, false);
            if (EResp.OK == respB5p.getResp()) {
                BodyInfo bi = new BodyInfo(respB5p.getBody().getData(), 0);
                // Reads the same block that setConfiguration writes with BodySettingsWrite(0, 12),
                // so both methods must keep one field layout.
                respB5p = iface.communicate(new Bus5277Packet(EFunc.SETTINGS_READ, addr, new BodySettingsRead(0, 12)), 16, 20, false);
                if (EResp.OK == respB5p.getResp()) {
                    BodyRaw br = respB5p.getBody();
                    // Only the low three bits select the control mode; higher bits are dropped.
                    int rcmId = br.getByte() & 0x07;
                    int pumpPower = br.getPerc();
                    int lightPower = br.getPerc();
                    int checkingMode = br.getByte();
                    
                    float tempOffset = br.getSdnf();
                    int flags = br.getByte();
                    float heaterThreshold = br.getSdnf();
                    
                    float alarmTempDelta = br.getSdnf();
                    int waterleakThreshold = br.getByte();
                    
                    // Keys 0 to 13 are the contract with setConfiguration, which reads the values
                    // back by the same numbers; records 4 and 8 only open and close the alarm
                    // group.
                    _records.put(0, new TextfieldCR(0, ECRName.ADDRESS.getText(_lang), Integer.toString(bi.getBusAddr()), "\\d"));
                    _records.put(1, new ChoiceboxCR(1, ECRName.CONTROL_MODE.getText(_lang), Integer.toString(rcmId), E5277_RCM.fill(_lang)));
                    _records.put(2, new TextfieldCR(2, ECRName.PUMP_DEFAULT_POWER.getText(_lang), Integer.toString(pumpPower), "(^100)|(^[1-9][0-9]?)"));
                    _records.put(3, new TextfieldCR(3, ECRName.LIGHT_DEFAULT_POWER.getText(_lang), Integer.toString(lightPower), "(^100)|(^[1-9][0-9]?)"));
                    
                    _records.put(4, new BlockstartCR(4, ECRName.ALARM_CHEKING_MODE.getText(_lang), true));
                    // checkingMode bits: 0x04 heating, 0x02 waterleak, 0x01 water level.
                    _records.put(5, new CheckBoxCR(5, ECRName.ALARM_HEATING_CHECK.getText(_lang), 0 != (checkingMode & 0x04), false));
                    _records.put(6, new CheckBoxCR(6, ECRName.ALARM_WATERLEAK_CHECK.getText(_lang), 0 != (checkingMode & 0x02), false));
                    _records.put(7, new CheckBoxCR(7, ECRName.ALARM_WATERLEVEL_CHECK.getText(_lang), 0 != (checkingMode & 0x01), false));
                    _records.put(8, new BlockendCR(8));
                    
                    _records.put(9, new TextfieldCR(9, ECRName.TEMP_OFFSET.getText(_lang), Float.toString(tempOffset), "^\\d{1,10}(\\.\\d{1,3}){0,1}"));
                    _records.put(10, new CheckBoxCR(10, ECRName.SMART_HEATER.getText(_lang), 0 != (flags & 0x01), false));
                    _records.put(11, new TextfieldCR(11, ECRName.HEATER_THRESHOLD.getText(_lang), Float.toString(heaterThreshold), "^\\d{1,10}(\\.\\d{1,3}){0,1}"));
                    _records.put(12, new TextfieldCR(12, ECRName.ALARM_TEMP_DELTA.getText(_lang), Float.toString(alarmTempDelta), "^\\d{1,10}(\\.\\d{1,3}){0,1}"));
                    // The pattern accepts 0 to 255, the range of the single byte written back.
                    _records.put(13, new TextfieldCR(13, ECRName.ALARM_WATERLEAK_THRESHOLD.getText(_lang), Integer.toString(waterleakThreshold), "^([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5])\\b"));
                    
                    result = EProcResult.OK;
                } else if (EResp.NO_ANSWER == respB5p.getResp())
                    result = EProcResult.TIMEOUT;
            } else if (EResp.NO_ANSWER == respB5p.getResp())
                result = EProcResult.TIMEOUT;
        } catch (Exception ex) {
            // Any exception from communication or parsing is logged and reported as FAULT.
            log(ELogType.ERR, ex);
            result = EProcResult.FAULT;
        }
        return result;
    }
    
    @Override
    public EProcResult setConfiguration(HashMap<Integer, ConfigurationRecord> _records, boolean _uidAddressing, ELang _lang) {
        EProcResult result = EProcResult.INVALID_DATA;
        try {
            // Record 0 must parse as an integer; otherwise NumberFormatException reaches the catch
            // and the result is FAULT.
            int newAddr = Integer.parseInt(_records.get(0).getValue());
            // The address is changed before the settings write, and any failure here returns
            // before the settings are sent.
            if (newAddr != addr) {
                // Only the low byte is sent, so 300 goes out as 44.
                BodyRaw body = new BodyRaw(new byte[]{ (byte)newAddr }, 0, 1);
                Bus5277Packet resp_b5p = iface.communicate(new Bus5277Packet(EFunc.ADDR_SET, addr, body), 4, 20, false);
                if (EResp.NO_ANSWER == resp_b5p.getResp())
                    return EProcResult.TIMEOUT;
                
                if (EResp.OK != resp_b5p.getResp())
                    return result;
                // addr changes only after an OK reply, so the settings packet below uses the new
                // address.
                addr = newAddr;
            }
            
            // Field order must match the reads in getConfiguration: mode, pump, light, check mode,
            // offset, flags, threshold, delta, waterleak threshold.
            BodySettingsWrite bsw = new BodySettingsWrite(0, 12);
            bsw.putByte(_records.get(1).getValue());     // control mode
            bsw.putByte(_records.get(2).getValue());     // pump power
            bsw.putByte(_records.get(3).getValue());     // light power
            // Records 5, 6 and 7 hold heating, waterleak and water level in that order, and
            // getConfiguration reads them from bits 0x04, 0x02 and 0x01.
            bsw.putByte(new boolean[]{   // alarm check mode
                "1".equals(_records.get(5).getValue()),
                "1".equals(_records.get(6).getValue()),
                "1".equals(_records.get(7).getValue())
            });
            bsw.putSdnf(_records.get(9).getValue());    // temp. offset
            bsw.putByte(_records.get(10).getValue());   // flags
            bsw.putSdnf(_records.get(11).getValue());   // heater threshold
            bsw.putSdnf(_records.get(12).getValue());   // alarm temp. delta
            bsw.putByte(_records.get(13).getValue());   // alarm waterleak threshold
            
            // Any other response keeps INVALID_DATA.
            Bus5277Packet respB5p = iface.communicate(new Bus5277Packet(EFunc.SETTINGS_WRITE, addr, bsw), 4, 20, false);
            if (EResp.OK == respB5p.getResp())
                result = EProcResult.OK;
            else if (EResp.NO_ANSWER == respB5p.getResp())
                result = EProcResult.TIMEOUT;
        } catch (Exception ex) {
            log(ELogType.ERR, ex);
            result = EProcResult.FAULT;
        }
        return result;
    }
}
