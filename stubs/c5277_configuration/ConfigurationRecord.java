// Stand-in for the controller's configuration record.
package c5277_configuration;

public abstract class ConfigurationRecord {
    protected final int id;
    protected final String name;
    protected String value;

    protected ConfigurationRecord(int _id, String _name, String _value) {
        id = _id;
        name = _name;
        value = _value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean setValue(String _value) {
        value = _value;
        return true;
    }
}
