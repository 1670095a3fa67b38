/*
 * Writes and reads a single PreparedableForSerialization object with Java object streams, calling
 * prepare() before writing and deployment() after reading. Both methods close their object stream,
 * which also closes the stream the caller passed in, so each call uses up that stream.
 */
package com.jalralor.netservice.udp.utils.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class Serializer {

    public void prepareAndSerialize(PreparedableForSerialization object, OutputStream out) throws IOException {
        object.prepare();
        try (ObjectOutputStream objectOut = new ObjectOutputStream(out)) {
            objectOut.writeObject(object);
            objectOut.flush();
        }
    }

    public <T extends PreparedableForSerialization> T deserializeAndDeploy(InputStream input) throws IOException, ClassNotFoundException {
        try (ObjectInputStream objectInput = new ObjectInputStream(input)) {
            // The cast is unchecked, so a stream holding some other type fails only when the
            // caller uses the result or when deployment() is called.
            T object = (T) objectInput.readObject();
            object.deployment();
            return object;
        }
    }

}
