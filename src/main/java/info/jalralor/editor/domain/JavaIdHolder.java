/*
 * Contract for objects that expose a string id, both plainly and as a bindable property.
 */
package info.jalralor.editor.domain;

import javafx.beans.property.StringProperty;

public interface JavaIdHolder {
    String getJavaId();
    void setJavaId(String id);
    StringProperty javaIdProperty();
}
