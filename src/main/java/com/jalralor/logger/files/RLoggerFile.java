/*
 * Writes log output to one file through the PrintStream at index 0 of the inherited streams list,
 * opened in append mode or taken from another instance. clearFile, under the lock, closes that
 * stream, truncates the file and appends a fresh append-mode stream, re-installing it as
 * System.out or System.err if the matching setter was called last. addDefaultCloseListener
 * registers a shutdown hook that closes and empties the streams list.
 */
package com.jalralor.logger.files;

import com.jalralor.logger.RLogger;
import com.jalralor.logger.RLoggerStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;

public abstract class RLoggerFile extends RLoggerStream {
    protected final Object lock = new Object();
    protected final File file;
    protected final String nameLogger;

    private boolean systemOut = false;
    private boolean systemErr = false;

    protected RLoggerFile(String nameLogger, File file) throws FileNotFoundException {
        super(new PrintStream(new FileOutputStream(file, true)));

        this.nameLogger = nameLogger;
        this.file = file;
    }

    protected RLoggerFile(RLoggerFile other) {
        super(other.streams);

        this.nameLogger = other.nameLogger;
        this.file = other.file;
    }

    /**
     * Returns the registered hook so a caller can deregister it and start it early, as
     * RLoggerProject.closeLogger does.
     */
    protected Thread addDefaultCloseListener() {
        Thread thread = new Thread(() -> {
            if (this.streams != null && !this.streams.isEmpty()) {
                for (PrintStream stream : this.streams)
                    stream.close();
                this.streams.clear();
            }
        });
        Runtime.getRuntime().addShutdownHook(thread);
        return thread;
    }

    public void clearFileIfSizeBig(long maxSizeFile) {
        // Strict comparison: a file of exactly maxSizeFile bytes is kept.
        if (this.file.exists() && this.file.length() > maxSizeFile) {
            clearFile();
        }
    }

    public void clearFile() {
        synchronized (lock) {
            if (this.file.exists()) {
                PrintStream ps = this.streams.remove(0);
                ps.close();

                // Opening a PrintWriter on the file truncates it to zero length; nothing is
                // written before it closes.
                try (PrintWriter pw = new PrintWriter(this.file)) {
                    pw.flush();
                } catch (FileNotFoundException e) {
                    RLogger.printStackTrace(e);
                }
                try {
                    PrintStream newPS = new PrintStream(new FileOutputStream(this.file, true));
                    this.streams.add(newPS);
                    // The two flags are never both true, so at most one standard stream is
                    // redirected to the new stream.
                    if (systemOut)
                        System.setOut(newPS);
                    else if (systemErr)
                        System.setErr(newPS);
                } catch (FileNotFoundException e) {
                    RLogger.printStackTrace(e);
                }
            }
        }
    }

    public String getName() {return nameLogger;}

    public void setSystemOut() {
        systemOut = true;
        systemErr = false;

        System.setOut(this.streams.get(0));
    }

    public void setSystemErr() {
        systemOut = false;
        systemErr = true;

        System.setErr(this.streams.get(0));
    }
}
