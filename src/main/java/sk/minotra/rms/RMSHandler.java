package sk.minotra.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reads and writes the one record of a record store for RMSConnect.
 */
public interface RMSHandler {

    /** Reads the stored record. */
    public void load(DataInputStream inStream, String rmsName) throws IOException;

    /** Writes the current values. */
    public void save(DataOutputStream outStream, String rmsName) throws IOException;

    /** Writes the values a newly created store starts with. */
    public void setDefault(DataOutputStream outStream, String rmsName) throws IOException;
}
