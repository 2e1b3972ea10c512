// Stand-in for the controller's check box record.
package c5277_configuration;

public class CheckBoxCR extends ConfigurationRecord {
    public CheckBoxCR(int _id, String _name, boolean _checked, boolean _flag) {
        super(_id, _name, _checked ? "1" : "0");
    }
}
