/*
 * Resolves a changed entry's path against a watched directory: run casts its argument to Path,
 * appends it to the stored directory path, and passes the joined path to the setter.
 */
package com.jalralor.core.files;

import com.jalralor.core.util.Setter;

import java.nio.file.Path;
import java.nio.file.Paths;

public class FeedbackWatcher implements Setter<Object> {

    private Path path;
    private Setter<Path> setter;

    public FeedbackWatcher(Setter<Path> setter){
        this.setter = setter;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public void setSetter(Setter<Path> setter) {
        this.setter = setter;
    }

    @Override
    public void run(Object o) {
        Path filePath = (Path) o;
        setter.run(Paths.get(path.toString(), filePath.toString()));
    }
}
