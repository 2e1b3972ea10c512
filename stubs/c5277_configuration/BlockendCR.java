// Stand-in for the controller's marker that closes a block of records.
package c5277_configuration;

public class BlockendCR extends ConfigurationRecord {
    public BlockendCR(int _id) {
        super(_id, null, null);
    }
}
