// Example host: plays the controller, running the driver's jobs on the module stand-in.
package standin;

import c5277_configuration.ConfigurationRecord;
import c5277_interfaces.DeviceStorage;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.ELang;
import c5277_interfaces.enums.EMeasureType;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.TreeMap;
import root.x0001x0027_5277_aqua_module2;

public class ExampleHost {
    public static void main(String[] _args) throws IOException {
        AquaModule module = new AquaModule(5);
        x0001x0027_5277_aqua_module2 driver = new x0001x0027_5277_aqua_module2((_type, _text) -> System.err.println(_type + ": " + _text), new DeviceStorage() { }, 0);
        driver.connect(module, 5);
        HashMap<Integer, ConfigurationRecord> records = new HashMap<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; null != (line = in.readLine()); ) {
            String[] words = line.trim().split("\\s+");
            try {
                switch (words[0]) {
                    case "poll" -> {
                        HashMap<Integer, Object> measures = new HashMap<>();
                        System.out.println(driver.inquire(measures, new HashMap<>()));
                        new TreeMap<>(measures).forEach((_key, _value) -> System.out.println(EMeasureType.values()[(_key & 0xFFFFFF) - 1] + " " + (_key >>> 24) + " " + _value));
                    }
                    case "exec" -> System.out.println(driver.exec(ECommandType.valueOf(words[1]), Integer.parseInt(words[2]), words.length > 3 ? new byte[]{ (byte)Integer.parseInt(words[3]) } : new byte[0]));
                    case "config" -> {
                        System.out.println(driver.getConfiguration(records, false, ELang.EN));
                        records.forEach((_id, _record) -> System.out.println(_id + " " + _record.getName() + " = " + _record.getValue()));
                    }
                    case "set" -> System.out.println(records.get(Integer.parseInt(words[1])).setValue(words[2]) ? "taken" : "refused");
                    case "write" -> System.out.println(driver.setConfiguration(records, false, ELang.EN));
                    case "sense" -> {
                        module.alarms = Integer.parseInt(words[1]);
                        module.heaterTemp = Float.parseFloat(words[2]);
                        module.commonTemp = Float.parseFloat(words[3]);
                        module.uin = Float.parseFloat(words[4]);
                        module.leakSeconds = Integer.parseInt(words[5]);
                        module.levelSeconds = Integer.parseInt(words[6]);
                    }
                    default -> throw new IllegalArgumentException();
                }
            } catch (RuntimeException ex) {
                System.out.println("commands: poll | exec COMMAND CHANNEL [PARAM] | config | set ID VALUE | write | sense ALARMS HEATER_TEMP COMMON_TEMP UIN LEAK_SECONDS LEVEL_SECONDS");
            }
        }
    }
}
