// Stand-in for the controller's choice box record.
package c5277_configuration;

public class ChoiceboxCR extends ConfigurationRecord {
    public ChoiceboxCR(int _id, String _name, String _value, String[] _choices) {
        super(_id, _name, _value);
    }
}
