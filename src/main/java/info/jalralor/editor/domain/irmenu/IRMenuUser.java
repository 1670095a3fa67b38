/*
 * User entry holding indexes for a name and a password. The name index is an Integer and may be
 * null, while the password index is a primitive int.
 */
package info.jalralor.editor.domain.irmenu;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class IRMenuUser implements Serializable {

    /**
     * Индекс имени
     */
    private Integer nameIndex;

    /**
     * Индекс пароля
     */
    private int passwordIndex;

    public IRMenuUser(Integer nameIndex, int passwordIndex) {
        this.nameIndex = nameIndex;
        this.passwordIndex = passwordIndex;
    }

    public Integer getNameIndex() {
        return nameIndex;
    }

    public int getPasswordIndex() {
        return passwordIndex;
    }

    /**
     * Builds a new user from the two getter values.
     */
    public IRMenuUser getCopy() {
        return  new IRMenuUser(getNameIndex(), getPasswordIndex());
    }

    /**
     * The name index goes out as an object so null survives, and the password index as a raw int.
     * readObject reads them back in this order.
     */
    protected void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(nameIndex);
        out.writeInt(passwordIndex);
    }

    protected void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        nameIndex = (Integer) in.readObject();
        passwordIndex = in.readInt();
    }
}
