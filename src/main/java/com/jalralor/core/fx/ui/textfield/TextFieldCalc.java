/*
 * Makes a TextField evaluate its text with a fresh Resolver when Enter fires its action event. On
 * success the text becomes the result and styleTrue is applied; empty text or a failed solve
 * applies styleFalse and leaves the text alone. Both styles are read only when the event fires, so
 * setters called later take effect on the next Enter.
 */
package com.jalralor.core.fx.ui.textfield;

import com.jalralor.core.stringcalc.Resolver;
import com.jalralor.core.stringcalc.objects.Response;

import javafx.scene.control.TextField;

/**
 * Evaluates the expression typed into a {@linkplain TextField} when the user presses Enter
 * and replaces the text with the result.
 */
public class TextFieldCalc {

    private final TextField tf;
    
    private String styleTrue;
    
    private String styleFalse;
    
    public TextFieldCalc(TextField tf, boolean floatingPoint) {
        this.tf = tf;
        tf.setOnAction(e -> {
            String text = tf.getText();
            if (text == null || text.isEmpty()) {
                tf.setStyle(styleFalse);
            } else {
                Resolver calc = new Resolver();
                calc.setExpression(text);
                Response response = calc.solveExpression();
                if (response.success) {
                    // With floatingPoint false, the int cast drops any fraction toward zero, e.g.
                    // 7.9 becomes "7".
                    tf.setText(floatingPoint ? "" + response.result : "" + (int) response.result);
                    tf.setStyle(styleTrue);
                } else {
                    tf.setStyle(styleFalse);
                }
            }
        });
    }
    
    public TextFieldCalc(TextField tf, boolean floatingPoint, String styleTrue, String styleFalse) {
        // The styles are assigned after this() has installed the handler, which works because the
        // handler reads them only at event time.
        this(tf, floatingPoint);
        this.styleTrue = styleTrue;
        this.styleFalse = styleFalse;
    }

    public void setStyleTrue(String styleTrue) {
        this.styleTrue = styleTrue;
    }

    public void setStyleFalse(String styleFalse) {
        this.styleFalse = styleFalse;
    }
    
    public void enableStyleTrue() {
        tf.setStyle(styleTrue);
    }

}
