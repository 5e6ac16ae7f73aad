package sk.minotra.pow.score;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.rms.RMSHandler;

/**
 * Local score table: a fixed number of rows (name, score), best first, stored in the record
 * store named after the table.
 */
public class ScoreTable implements RMSHandler {

    private String rmsName;

    /** The two ints the caller passes (0 and 0); their meaning is not used here. */
    private int id;
    private int type;

    private boolean higherIsBetter;

    private String[] names;

    private int[] scores;

    public ScoreTable(String rmsName, int id, int size, boolean higherIsBetter, int type) {
        this.rmsName = rmsName;
        this.id = id;
        this.higherIsBetter = higherIsBetter;
        this.type = type;
        names = new String[size];
        scores = new int[size];
    }

    public String getRMSName() {
        return rmsName;
    }

    public int getSize() {
        return scores.length;
    }

    public String getName(int row) {
        return names[row];
    }

    public int getScore(int row) {
        return scores[row];
    }

    /**
     * Every row gets the name; scores go down from top by step (70, 65, ... 25 for ten rows).
     */
    public void initTable(String name, int top, int step) {
        for (int i = 0; i < scores.length; i++) {
            names[i] = name;
            scores[i] = top - i * step;
        }
    }

    /**
     * True when the score beats the last row, so it would enter the table.
     */
    public boolean isLocalScoreForTable(int score) {
        return isBetter(score, scores[scores.length - 1]);
    }

    /**
     * Inserts the row before the first one it beats; the last row drops out.
     */
    public void addLocalScore(String name, int score) {
        for (int i = 0; i < scores.length; i++) {
            if (isBetter(score, scores[i])) {
                for (int j = scores.length - 1; j > i; j--) {
                    names[j] = names[j - 1];
                    scores[j] = scores[j - 1];
                }
                names[i] = name;
                scores[i] = score;
                return;
            }
        }
    }

    private boolean isBetter(int score, int than) {
        return higherIsBetter ? score > than : score < than;
    }

    @Override
    public void load(DataInputStream inStream, String rmsName) throws IOException {
        for (int i = 0; i < scores.length; i++) {
            names[i] = inStream.readUTF();
            scores[i] = inStream.readInt();
        }
    }

    @Override
    public void save(DataOutputStream outStream, String rmsName) throws IOException {
        for (int i = 0; i < scores.length; i++) {
            outStream.writeUTF(names[i]);
            outStream.writeInt(scores[i]);
        }
    }

    /**
     * Writes the current rows, as save does (initTable fills them first).
     */
    @Override
    public void setDefault(DataOutputStream outStream, String rmsName) throws IOException {
        save(outStream, rmsName);
    }
}
