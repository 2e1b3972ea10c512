// Stand-in for the controller's text field record, checked by its regex.
package c5277_configuration;

public class TextfieldCR extends ConfigurationRecord {
    private final String regex;

    public TextfieldCR(int _id, String _name, String _value, String _regex) {
        super(_id, _name, _value);
        regex = _regex;
    }

    @Override
    public boolean setValue(String _value) {
        return _value.matches(regex) && super.setValue(_value);
    }
}
