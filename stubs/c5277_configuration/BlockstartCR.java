// Stand-in for the controller's marker that opens a block of records.
package c5277_configuration;

public class BlockstartCR extends ConfigurationRecord {
    public BlockstartCR(int _id, String _name, boolean _flag) {
        super(_id, _name, null);
    }
}
