/*
 * Accumulates inline JavaFX CSS in one StringBuilder: every property method appends a
 * "name:value;" pair and returns the same instance, so calls chain. The string keeps the order of
 * the calls, and nothing is merged or checked, so setting a property twice keeps both pairs. For
 * example, new StyleFX().background("red").fontSize(12) renders
 * "-fx-background-color:red;-fx-font-size:12;". toString and installStyle hand out the text, and
 * newBuilder starts over with an empty buffer.
 */
package com.jalralor.core.fx.ui.theme.editor;

import javafx.scene.Parent;

/**
 * Fluent builder for inline JavaFX CSS declarations.
 */
public class StyleFX {
    
    /**
     * The only state; it is not final because newBuilder swaps in a fresh buffer. Values are
     * appended verbatim, so a value must not itself contain ';', which would end its declaration
     * early.
     */
    private StringBuilder builder = new StringBuilder();

    public StyleFX controlInnerBgAlt(String color) {
        builder.append("-fx-control-inner-background-alt:").append(color).append(";");
        return this;
    }

    public StyleFX tableCellBorderColor(String color) {
        builder.append("-fx-table-cell-border-color:").append(color).append(";");
        return this;
    }

    public StyleFX tableHeaderBorderColor(String color) {
        builder.append("-fx-table-header-border-color:").append(color).append(";");
        return this;
    }

    public StyleFX size(int size) {
        builder.append("-fx-size:").append(size).append(";");
        return this;
    }

    public StyleFX borderInsets(String insets) {
        builder.append("-fx-border-insets:").append(insets).append(";");
        return this;
    }

    public StyleFX controlInnerBg(String color) {
        builder.append("-fx-control-inner-background:").append(color).append(";");
        return this;
    }

    /**
     * The boolean is written as the word true or false, e.g. "-fx-focus-traversable:false;".
     */
    public StyleFX focusTraversable(boolean active) {
        builder.append("-fx-focus-traversable:").append(active).append(";");
        return this;
    }

    /**
     * Same property as the String overload, but the int is written with no unit, so
     * borderInsets(2) gives "-fx-border-insets:2;".
     */
    public StyleFX borderInsets(int insets) {
        builder.append("-fx-border-insets:").append(insets).append(";");
        return this;
    }

    /**
     * The four sides are joined by single spaces in CSS order top, right, bottom, left:
     * borderInsets(1, 2, 3, 4) gives "-fx-border-insets:1 2 3 4;". The other four-argument methods
     * use the same layout.
     */
    public StyleFX borderInsets(int top, int right, int bottom, int left) {
        builder.append("-fx-border-insets:").append(top).append(" ")
                .append(right).append(" ").append(bottom).append(" ").append(left).append(";");
        return this;
    }

    public StyleFX alignment(String align) {
        builder.append("-fx-alignment:").append(align).append(";");
        return this;
    }

    /**
     * Writes the enum's CSS keyword rather than its constant name, so Align.CENTER gives
     * "-fx-alignment:center;".
     */
    public StyleFX alignment(Align alignment) {
        builder.append("-fx-alignment:").append(alignment.s).append(";");
        return this;
    }

    /**
     * The String form lets fractional values through, such as "0.5"; compare opacity(int).
     */
    public StyleFX opacity(String opacity) {
        builder.append("-fx-opacity:").append(opacity).append(";");
        return this;
    }

    public StyleFX backgroundInsets(int insets) {
        builder.append("-fx-background-insets:").append(insets).append(";");
        return this;
    }

    public StyleFX backgroundInsets(int top, int right, int bottom, int left) {
        builder.append("-fx-background-insets:").append(top).append(" ")
                .append(right).append(" ").append(bottom).append(" ").append(left).append(";");
        return this;
    }

    public StyleFX rotate(int rotate) {
        builder.append("-fx-rotate:").append(rotate).append(";");
        return this;
    }

    public StyleFX minWidth(String width) {
        builder.append("-fx-min-width:").append(width).append(";");
        return this;
    }

    public StyleFX maxWidth(String width) {
        builder.append("-fx-max-width:").append(width).append(";");
        return this;
    }

    public StyleFX minHeight(String height) {
        builder.append("-fx-min-height:").append(height).append(";");
        return this;
    }

    public StyleFX maxHeight(String height) {
        builder.append("-fx-max-height:").append(height).append(";");
        return this;
    }

    public StyleFX fill(String color) {
        builder.append("-fx-fill:").append(color).append(";");
        return this;
    }

    /**
     * The -jfx- prefix marks a property outside the core -fx- set; it matters only to controls
     * that look it up.
     */
    public StyleFX jfxSelectedColor(String color) {
        builder.append("-jfx-selected-color:").append(color).append(";");
        return this;
    }

    public StyleFX jfxUnSelectedColor(String color) {
        builder.append("-jfx-unselected-color:").append(color).append(";");
        return this;
    }

    public StyleFX borderWidth(String width) {
        builder.append("-fx-border-width:").append(width).append(";");
        return this;
    }

    public StyleFX borderStyle(String style) {
        builder.append("-fx-border-style:").append(style).append(";");
        return this;
    }

    public StyleFX decoratorColor(String color) {
        builder.append("-fx-decorator-color:").append(color).append(";");
        return this;
    }

    public StyleFX cursor(Cursor cursor) {
        builder.append("-fx-cursor:").append(cursor.s).append(";");
        return this;
    }

    /**
     * Discards all declarations added so far.
     */
    public StyleFX newBuilder() {
        // Replaces the buffer instead of clearing it, so a StringBuilder taken earlier from
        // getBuilder keeps the old declarations and no longer affects this instance.
        builder = new StringBuilder();
        return this;
    }

    public StyleFX stroke(String color) {
        builder.append("-fx-stroke:").append(color).append(";");
        return this;
    }

    public StyleFX effect(String effect) {
        builder.append("-fx-effect:").append(effect).append(";");
        return this;
    }

    public StyleFX progressColor(String color) {
        builder.append("-fx-progress-color:").append(color).append(";");
        return this;
    }

    public StyleFX background(String color) {
        builder.append("-fx-background-color:").append(color).append(";");
        return this;
    }

    /**
     * Writes -fx-background, a separate property from the -fx-background-color that background
     * writes.
     */
    public StyleFX backgroundMin(String color) {
        builder.append("-fx-background:").append(color).append(";");
        return this;
    }
    
    public StyleFX jfxRipplerFill(String color) {
        builder.append("-jfx-rippler-fill:").append(color).append(";");
        return this;
    }
    
    /**
     * Wraps the colour in the CSS derive function and appends the percent sign:
     * backgroundDerive("#336699", -20) gives "-fx-background-color:derive(#336699,-20%);".
     * Negative percentages darken the colour and positive ones lighten it.
     */
    public StyleFX backgroundDerive(String color, int percentage) {
        builder.append("-fx-background-color:").append("derive(")
                .append(color).append(",").append(percentage).append("%);");
        return this;
    }
    
    public StyleFX backgroundRadius(int radius) {
        builder.append("-fx-background-radius:").append(radius).append(";");
        return this;
    }
    
    public StyleFX backgroundRadius(int top, int right, int bottom, int left) {
        // Delegates to setRadius, so the four-corner background and border forms share one layout.
        return setRadius("background", top, right, bottom, left);
    }
    
    public StyleFX borderRadius(int radius) {
        builder.append("-fx-border-radius:").append(radius).append(";");
        return this;
    }
    
    public StyleFX border(String color) {
        builder.append("-fx-border-color:").append(color).append(";");
        return this;
    }

    /**
     * One colour per side, in top, right, bottom, left order, separated by spaces.
     */
    public StyleFX border(String top, String right, String bottom, String left) {
        builder.append("-fx-border-color:").append(top).append(" ")
                .append(right).append(" ").append(bottom).append(" ").append(left).append(";");
        return this;
    }

    /**
     * Border counterpart of backgroundDerive, with the same derive(colour,percent%) form.
     */
    public StyleFX borderDerive(String color, int percentage) {
        builder.append("-fx-border-color:").append("derive(")
                .append(color).append(",").append(percentage).append("%);");
        return this;
    }
    
    public StyleFX borderRadius(int top, int right, int bottom, int left) {
        return setRadius("border", top, right, bottom, left);
    }
    
    public StyleFX borderWidth(int width) {
        builder.append("-fx-border-width:").append(width).append(";");
        return this;
    }

    public StyleFX borderWidth(int top, int right, int bottom, int left) {
        builder.append("-fx-border-width:").append(top).append(" ")
                .append(right).append(" ").append(bottom).append(" ").append(left).append(";");
        return this;
    }
    
    public StyleFX prefHeight(String height) {
        builder.append("-fx-pref-height:").append(height).append(";");
        return this;
    }
    
    public StyleFX prefHeight(int height) {
        builder.append("-fx-pref-height:").append(height).append(";");
        return this;
    }
    
    public StyleFX prefWidth(String width) {
        builder.append("-fx-pref-width:").append(width).append(";");
        return this;
    }
    
    public StyleFX prefWidth(int width) {
        builder.append("-fx-pref-width:").append(width).append(";");
        return this;
    }
    
    public StyleFX textFill(String color) {
        builder.append("-fx-text-fill:").append(color).append(";");
        return this;
    }
    
    public StyleFX fontSize(String size) {
        builder.append("-fx-font-size:").append(size).append(";");
        return this;
    }

    public StyleFX fontSize(int size) {
        builder.append("-fx-font-size:").append(size).append(";");
        return this;
    }

    /**
     * Writes the enum's CSS keyword, e.g. FontWeight.BOLD gives "-fx-font-weight:bold;".
     */
    public StyleFX fontWeight(FontWeight fontWeight) {
        builder.append("-fx-font-weight:").append(fontWeight.s).append(";");
        return this;
    }

    /**
     * Returns the live buffer, not a copy, so text appended to it appears in toString and
     * installStyle until newBuilder swaps the buffer.
     */
    public StringBuilder getBuilder() {
        return builder;
    }

    @Override
    public String toString() {
        return builder.toString();
    }

    /**
     * Replaces the parent's whole inline style with the current declarations. The buffer is left
     * as it is, so the same builder can style several nodes, or be extended and installed again.
     */
    public void installStyle(Parent parent) {
        parent.setStyle(builder.toString());
    }
    
    /**
     * Each constant carries in s the CSS keyword it stands for, and the style methods append s
     * rather than the constant's name.
     */
    public enum FontWeight {

        INHERIT("inherit"),
        NORMAL("normal"),
        BOLD("bold"),
        LIGHTER("lighter"),
        BOLDER("bolder");

        protected final String s;

        FontWeight(String str) {
            s = str;
        }

    }

    public enum Align {

        CENTER("center");

        protected final String s;

        Align(String str) {
            s = str;
        }

    }

    public enum Cursor {

        HAND("hand");

        protected final String s;

        Cursor(String str) {
            s = str;
        }

    }

    /**
     * Builds "-fx-" + style + "-radius:" followed by the four values, so style must be a property
     * stem: setRadius("border", 4, 4, 0, 0) gives "-fx-border-radius:4 4 0 0;".
     */
    private StyleFX setRadius(String style, int top, int right, int bottom, int left) {
        builder.append("-fx-").append(style).append("-radius:").append(top).append(" ")
                .append(right).append(" ").append(bottom).append(" ").append(left).append(";");
        return this;
    }

    /**
     * The family is written verbatim, so any quoting a family name needs must already be part of
     * the string.
     */
    public StyleFX fontFamily(String fontFamily) {
        builder.append("-fx-font-family:").append(fontFamily).append(";");
        return this;
    }

    /**
     * The int is written as a whole number, so only 0 and 1 fall inside the 0 to 1 opacity range;
     * values like "0.5" need opacity(String).
     */
    public StyleFX opacity(int o) {
        builder.append("-fx-opacity:").append(o).append(";");
        return this;
    }

    public StyleFX jfxToggleColor(String color) {
        builder.append("-jfx-toggle-color:").append(color).append(";");
        return this;
    }

    public StyleFX jfxUnToggleColor(String color) {
        builder.append("-jfx-untoggle-color:").append(color).append(";");
        return this;
    }

    /**
     * Same top, right, bottom, left layout as the other four-side methods, e.g. padding(5, 10, 5,
     * 10) gives "-fx-padding:5 10 5 10;".
     */
    public StyleFX padding(int top, int right, int bottom, int left) {
        builder.append("-fx-padding:").append(top).append(" ")
                .append(right).append(" ").append(bottom).append(" ").append(left).append(";");
        return this;
    }

    public StyleFX padding(String padding) {
        builder.append("-fx-padding:").append(padding).append(";");
        return this;
    }

    /**
     * A single value applies to all four sides.
     */
    public StyleFX padding(int padding) {
        builder.append("-fx-padding:").append(padding).append(";");
        return this;
    }

    public StyleFX backgroundInsets(String insets) {
        builder.append("-fx-background-insets:").append(insets).append(";");
        return this;
    }

    public StyleFX focusColor(String color) {
        builder.append("-fx-focus-color:").append(color).append(";");
        return this;
    }

    public StyleFX jfxFocusColor(String color) {
        builder.append("-jfx-focus-color:").append(color).append(";");
        return this;
    }

    public StyleFX jfxUnFocusColor(String color) {
        builder.append("-jfx-unfocus-color:").append(color).append(";");
        return this;
    }

    public StyleFX promtTextFill(String color) {
        builder.append("-fx-prompt-text-fill:").append(color).append(";");
        return this;
    }

    public StyleFX jfxToggleLine(String color) {
        builder.append("-jfx-toggle-line-color:").append(color).append(";");
        return this;
    }

    public StyleFX jfxUncheckedColor(String color) {
        builder.append("-jfx-unchecked-color:").append(color).append(";");
        return this;
    }

    public StyleFX jfxCheckedColor(String color) {
        builder.append("-jfx-checked-color:").append(color).append(";");
        return this;
    }

    /**
     * The default JavaFX stylesheet derives many colours from -fx-base, so setting it recolours
     * the node and its descendants broadly.
     */
    public StyleFX base(String color) {
        builder.append("-fx-base:").append(color).append(";");
        return this;
    }
    
}
