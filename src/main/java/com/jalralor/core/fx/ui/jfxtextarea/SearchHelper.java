/*
 * Finds every occurrence of a query in a JFXTextArea's text and records, for each match, an action
 * that scrolls the area to it; TextFoundUI holds these actions and steps through them. Matching
 * ignores case through Locale.ROOT lowercasing unless TextFoundUI's exactly flag is set.
 * scrollToLine scrolls straight to a 1-based line by counting newlines.
 */
package com.jalralor.core.fx.ui.jfxtextarea;

import com.jalralor.core.fx.ui.JavaFX;
import com.jfoenix.controls.JFXTextArea;
import com.jfoenix.skins.JFXTextAreaSkin;

import java.util.Locale;

import javafx.geometry.Rectangle2D;

public class SearchHelper {

    private final JFXTextArea ta;
    private final TextFoundUI ui;

    public SearchHelper(JFXTextArea ta, TextFoundUI ui) {
        this.ta = ta;
        this.ui = ui;
    }

    public void wordSearch(String inputText) {
        JavaFX.clearList(ui.list);
        ui.maxCount.set(0);
        ui.currentCount.set(0);
        // The list and counters are already cleared, so scroll does nothing here.
        if (inputText.isEmpty()) {
            ui.scroll();
            return;
        }

        String textSearch = ui.exactly.get() ? inputText : inputText.toLowerCase(Locale.ROOT);
        String text = ui.exactly.get() ? ta.getText() : ta.getText().toLowerCase(Locale.ROOT);
        int index = 0;
        boolean charFound = false;
        int charAt = 0;
        Object lock = new Object();
        // index always equals i + 1, so a completed match records the position just past its last
        // character. On a mismatch, i and index step back by the matched length, and scanning
        // resumes one character after the partial match began. Matches never overlap: in "aaa",
        // "aa" is found once, ending at index 2.
        for (int i = 0; i < text.length(); i++) {
            index++;
            if (charFound) {
                if (text.charAt(i) == textSearch.charAt(charAt)) {
                    charAt++;
                } else {
                    charFound = false;
                    i -= charAt;
                    index -= charAt;
                    continue;
                }
            } else {
                if (text.charAt(i) == textSearch.charAt(0)) {
                    charFound = true;
                    charAt = 1;
                }
            }
            if (charFound && textSearch.length() == charAt) {
                // each match stores an action that scrolls the text area to it
                int finalIndex = index;
                ui.add(() -> {
                    Rectangle2D lineBounds = ((JFXTextAreaSkin) ta.getSkin()).getCharacterBounds(finalIndex);
                    synchronized (lock) {
                        ta.setScrollTop(lineBounds.getMinY());
                    }
                });
                charFound = false;
            }
        }
        // Selects the first match, if there is one, and scrolls to it.
        ui.currentCount.set(0);
        ui.scroll();
    }

    public void scrollToLine(int line) {
        int index = 0;
        int linesEncountered = 0;
        boolean lineFound = line == 1;
        String text = ta.getText();

        for (int i = 0; !lineFound && i < text.length(); i++) {
            index++;
            if (text.charAt(i) == '\n') {
                linesEncountered++;
                if (linesEncountered == line - 1) {
                    lineFound = true;
                    break;
                }
            }
        }

        if (lineFound) {
            Rectangle2D lineBounds = ((JFXTextAreaSkin) ta.getSkin()).getCharacterBounds(index);
            ta.setScrollTop(lineBounds.getMinY());
        }
    }
}
