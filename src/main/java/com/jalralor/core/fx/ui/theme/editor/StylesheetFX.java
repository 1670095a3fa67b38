package com.jalralor.core.fx.ui.theme.editor;

import java.util.List;

/**
 * A single CSS rule: a selector (style class or id, optionally followed by descendant classes)
 * with the declarations collected through {@linkplain StyleFX}.
 */
public final class StylesheetFX extends StyleFX {

    /** {@code true} for a style class selector ({@code .}), {@code false} for an id selector ({@code #}) */
    protected final boolean isClass;
    
    /**
     * Mutable so appendClass can extend the selector in place. build reads whatever it holds at
     * that moment.
     */
    protected final StringBuffer name;
    
    /**
     * Not read by build.
     */
    protected int id;

    public StylesheetFX(String name, boolean isClass) {
        this.name = new StringBuffer(name);
        this.isClass = isClass;
    }
    
    /** Appends a descendant style class to the selector. */
    public StylesheetFX appendClass(String clazz) {
       name.append(" .").append(clazz);
       return this;
    }
    
    public StylesheetFX appendClasses(String... clazz) {
        for (int i = 0; i < clazz.length; i++) {
            name.append(" .").append(clazz[i]);
        }
        return this;
    }

    /** Renders the selector and its declarations as a CSS block. */
    protected String build() {
        StringBuilder sb = new StringBuilder();
        // For a name of "button" with isClass true, this starts ".button {".
        sb.append(isClass ? "." : "#").append(name).append(" {");
        StylesheetsFX.lineTabulation(sb);
        if (StylesheetsFX.APPEND_LINE) {
            // The declaration "-fx-text-fill:red;" becomes "\t-fx-text-fill: red;\n}". Every colon
            // gets a space, and each declaration goes on its own tab-indented line.
            sb.append("\t").append((this + "}")
                    .replace(":", ": ").replace(";", ";\n\t").replace("\t}", "}"));
        } else sb.append(this).append("}");
        StylesheetsFX.lineTabulation(sb);
        return sb.toString();
    }

    public StylesheetFX appendClasses(List<String> classes) {
        for (String c : classes) {
            name.append(" .").append(c);
        }
        return this;
    }
    
    public StylesheetFX setID(int id) {
        this.id = id;
        return this;
    }
    
    public int getID() {
        return id;
    }
    
}
