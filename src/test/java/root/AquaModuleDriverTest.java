package root;

import static c5277_interfaces.enums.ECommandType.*;
import static c5277_interfaces.enums.ELang.EN;
import static c5277_interfaces.enums.EMeasureType.*;
import static c5277_interfaces.enums.EProcResult.*;
import static org.junit.Assert.*;

import c5277_configuration.ConfigurationRecord;
import c5277_configuration.TextfieldCR;
import c5277_interfaces.enums.EMeasureType;
import c5277_interfaces.enums.EProcResult;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import standin.AquaModule;

public class AquaModuleDriverTest {
    private final AquaModule module = new AquaModule(5);
    private final x0001x0027_5277_aqua_module2 driver = new x0001x0027_5277_aqua_module2((_type, _text) -> { }, null, 0);
    private final HashMap<Integer, Object> measures = new HashMap<>();
    {
        driver.connect(module, 5);
    }

    private EProcResult poll() {
        // Clearing first means a measure the driver stops reporting reads back as null, not as a
        // value left from an earlier poll.
        measures.clear();
        return driver.inquire(measures, new HashMap<>());
    }

    private List<Object> read(EMeasureType _type, int... _channels) {
        // The channel sits in the top byte above the type id, so channel 2 adds 2 << 24 =
        // 33554432; Stream.toList keeps the nulls that absent keys give.
        return Arrays.stream(_channels).mapToObj(_channel -> measures.get(_channel << 24 | _type.getId())).toList();
    }

    private HashMap<Integer, ConfigurationRecord> config(EProcResult _expected) {
        HashMap<Integer, ConfigurationRecord> records = new HashMap<>();
        assertEquals(_expected, driver.getConfiguration(records, false, EN));
        return records;
    }

    private static List<String> values(HashMap<Integer, ConfigurationRecord> _records) {
        return _records.values().stream().map(ConfigurationRecord::getValue).toList();
    }

    @Test
    public void pollReportsReadingsLockTimesAndLeakPort() {
        // 0x05 sets bits 0 and 2, so channels 1 and 3 are on and channel 2 is off.
        module.relays = 0x05;
        module.alarms = 0x03;
        module.pumpPower = 40;
        module.lightPower = 70;
        module.settings[7] = 0x0A;    // heater threshold 26.00
        // Bytes 7 and 8 form one big-endian word of hundredths: 0x0A28 = 2600.
        module.settings[8] = 0x28;
        module.heaterTemp = 25.5f;
        module.commonTemp = -1.25f;
        module.uin = 12.1f;
        module.leakSeconds = 30;
        module.levelSeconds = 90;
        assertEquals(OK, poll());
        // The first poll does not yet report the channel 2 leak port; the second poll does.
        assertNull(read(DATA_PORT, 2).get(0));
        assertEquals(OK, poll());
        assertEquals(List.of(true, false, true), read(CNTR_PORT, 1, 2, 3));
        assertEquals(List.of(true, true, false), read(IS_ALARM, 1, 2, 3));
        assertEquals(List.of(40, 70), read(BRIGHT, 1, 2));
        assertEquals(List.of(26f, 25.5f, -1.25f), read(TEMPERATURE, 1, 2, 3));
        assertEquals(List.of(12.1f, true), List.of(measures.get(VOLTAGE.getId()), read(DATA_PORT, 2).get(0)));
        long leakTime = (Long)read(LOCK_TIMESTAMP, 1).get(0);
        assertEquals(System.currentTimeMillis() - 30000, leakTime, 1000);
        // Level seconds minus leak seconds, 90 - 30, gives the 60000 ms gap.
        assertEquals(60000, leakTime - (Long)read(LOCK_TIMESTAMP, 2).get(0), 1000);

        module.alarms = 0;
        poll();
        poll();
        assertEquals(Arrays.asList(null, null), read(LOCK_TIMESTAMP, 1, 2));
        assertNull(read(DATA_PORT, 2).get(0));
        // The module stays at address 5, so a request for 6 gets no answer and the poll reports
        // TIMEOUT.
        driver.connect(module, 6);
        assertEquals(TIMEOUT, poll());
    }

    @Test
    public void commandsSwitchRelaysAndSetPower() {
        assertEquals(OK, driver.exec(TURN_ON, 1, new byte[0]));
        assertEquals(OK, driver.exec(SWITCH, 3, new byte[0]));
        assertEquals(OK, driver.exec(SET_POWER, 2, new byte[]{ 60 }));
        // Pump power starts at 0, so adding 120 stops at 100.
        assertEquals(OK, driver.exec(INC_POWER, 1, new byte[]{ 120 }));
        assertEquals(UNSUPPORTED, driver.exec(INC_POWER, 3, new byte[]{ 1 }));
        assertEquals(UNSUPPORTED, driver.exec(TURN_OFF, 4, new byte[0]));
        assertEquals(INVALID_DATA, driver.exec(SET_POWER, 1, new byte[]{ (byte)150 }));
        poll();
        assertEquals(List.of(true, false, true), read(CNTR_PORT, 1, 2, 3));
        assertEquals(List.of(100, 60), read(BRIGHT, 1, 2));
    }

    @Test
    public void settingsReadEditedWrittenAndReadBackFromNewAddress() {
        byte[] settings = { 0x09, 50, 80, 0x05, 0x00, (byte)0x96, 0x01, 0x0A, 0x28, 0x01, 0x2C, (byte)200 };
        System.arraycopy(settings, 0, module.settings, 0, settings.length);
        HashMap<Integer, ConfigurationRecord> records = config(OK);
        assertEquals(Arrays.asList("5", "1", "50", "80", null, "1", "0", "1", null, "1.5", "1", "26.0", "3.0", "200"), values(records));
        assertFalse(records.get(2).setValue("0"));
        assertTrue(records.get(2).setValue("65") && records.get(6).setValue("1") && records.get(11).setValue("27.5") && records.get(0).setValue("7"));
        assertEquals(OK, driver.setConfiguration(records, false, EN));
        assertEquals(7, module.addr);
        // The flags in records 5 to 7 go from 1,0,1 to 1,1,1, so byte 3 goes from 0x05 to 0x07.
        assertEquals(0x07, module.settings[3]);
        // This read goes to address 7, so the driver followed its own address change.
        assertEquals(values(records), values(config(OK)));
    }

    @Test
    public void settingsFailOnBadAddressAndSilentModule() {
        HashMap<Integer, ConfigurationRecord> records = config(OK);
        records.get(2).setValue("99");
        records.put(0, new TextfieldCR(0, "address", "x", ".*"));
        assertEquals(FAULT, driver.setConfiguration(records, false, EN));
        // Byte 1 keeps its zero default, so the 99 in record 2 never reached the module after the
        // bad address.
        assertEquals(0, module.settings[1]);
        module.addr = 6;
        config(TIMEOUT);
        // The write still times out because the module now sits at address 6.
        records.get(0).setValue("5");
        assertEquals(TIMEOUT, driver.setConfiguration(records, false, EN));
    }
}
