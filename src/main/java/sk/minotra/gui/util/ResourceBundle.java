package sk.minotra.gui.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Texts of the game read from a jar resource: plain UTF-8 text, one "id=text" entry a line.
 */
public class ResourceBundle {

    private Hashtable strings = new Hashtable();

    public ResourceBundle(MIDlet midlet, String name) {
        try {
            InputStream in = getClass().getResourceAsStream("/" + name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            in.close();
            String text = new String(out.toByteArray(), "UTF-8");
            int start = 0;
            while (start < text.length()) {
                int end = text.indexOf('\n', start);
                if (end < 0) {
                    end = text.length();
                }
                String line = text.substring(start, end);
                if (line.endsWith("\r")) {
                    line = line.substring(0, line.length() - 1);
                }
                // Lines without '=' (blank lines) carry no entry.
                int split = line.indexOf('=');
                if (split > 0) {
                    strings.put(new Integer(Integer.parseInt(line.substring(0, split).trim())),
                        line.substring(split + 1));
                }
                start = end + 1;
            }
        } catch (IOException e) {
            System.out.println("ResourceBundle: cannot read /" + name + ": " + e);
        }
    }

    /**
     * The text of the entry, or null when the file has none.
     */
    public String getHashedString(int id) {
        return (String) strings.get(new Integer(id));
    }
}
