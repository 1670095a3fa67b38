/*
 * Named remote with an integer index. getCopy makes a new instance with the same values.
 * writeObject and readObject store the name as an object followed by the index as a primitive int,
 * so both must keep that order.
 */
package info.jalralor.editor.domain.irmenu;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class IRMenuRemote implements Serializable {

    private String name;
    private int index;

    public IRMenuRemote(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public IRMenuRemote getCopy() {
        return new IRMenuRemote(name, index);
    }

    protected void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(name);
        out.writeInt(index);
    }

    protected void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        name = (String) in.readObject();
        index = in.readInt();
    }
}
