/*
 * Receiver of the ActionEvents a component sends to its listener.
 */
package sk.minotra.gui.event;

public interface ActionListener {

    public void actionPerformed(ActionEvent e);
}
