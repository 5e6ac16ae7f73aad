package sk.minotra.gui.impl;

/**
 * Progress bar renderer: only constructed and handed to the score-table renderer; nothing draws a
 * progress bar.
 */
public class DefaultProgressBarRenderer {
}
