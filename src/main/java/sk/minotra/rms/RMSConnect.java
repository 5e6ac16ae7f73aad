package sk.minotra.rms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * A record store holding one record (id 1), read and written through an RMSHandler.
 */
public class RMSConnect {

    private static final int RECORD_ID = 1;

    private String name;

    private RMSHandler handler;

    public RMSConnect(String name, RMSHandler handler) {
        this.name = name;
        this.handler = handler;
    }

    /**
     * True once the record was read through the handler; false when there is no store or it
     * cannot be read.
     */
    public boolean load() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(name, false);
            handler.load(new DataInputStream(new ByteArrayInputStream(rs.getRecord(RECORD_ID))), name);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            close(rs);
        }
    }

    /**
     * Makes the store (if missing) with its record written by the handler's setDefault.
     */
    public void create() {
        write(true);
    }

    /**
     * Rewrites the record from the handler's save, creating the store if missing.
     */
    public void save() {
        write(false);
    }

    private void write(boolean defaults) {
        RecordStore rs = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            if (defaults) {
                handler.setDefault(out, name);
            } else {
                handler.save(out, name);
            }
            out.flush();
            byte[] data = bytes.toByteArray();
            rs = RecordStore.openRecordStore(name, true);
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(RECORD_ID, data, 0, data.length);
            }
        } catch (Exception e) {
            System.out.println("RMS " + name + ": " + e);
        } finally {
            close(rs);
        }
    }

    private void close(RecordStore rs) {
        if (rs != null) {
            try {
                rs.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }
}
