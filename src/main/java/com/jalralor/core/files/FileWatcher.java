/*
 * Watches directories for file modifications and routes each change to the FeedbackWatcher
 * registered for that directory. add registers a directory for ENTRY_MODIFY and maps its key.
 * running blocks on the WatchService and passes each changed name, which is relative to the
 * watched directory, to that key's FeedbackWatcher.
 */
package com.jalralor.core.files;

import com.jalralor.core.services.RestartServiceException;
import com.jalralor.core.services.ServiceThreadBlue;
import com.jalralor.logger.RLogger;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.HashMap;

public class FileWatcher extends ServiceThreadBlue {

    private WatchService service;
    private final HashMap<WatchKey, FeedbackWatcher> map = new HashMap<>();

    public FileWatcher() throws Exception {
        super(1000);
        initFileWatcher();
    }

    private void initFileWatcher() throws IOException {
        service = FileSystems.getDefault().newWatchService();
        if (!map.isEmpty()) {
            map.clear();
        }
    }

    public void add(final String stringPath, FeedbackWatcher feedbackWatcher) throws Exception {
        Path path = Path.of(stringPath);
        feedbackWatcher.setPath(path);
        WatchKey wk = path.register(
                service,
                StandardWatchEventKinds.ENTRY_MODIFY
        );
        map.put(wk, feedbackWatcher);
    }

    @Override
    public void running() throws Exception {
        while (true) {
            WatchKey wk = service.take();
            // The pause lets more events from the same burst queue on the key, so one pollEvents
            // call returns them together.
            Thread.sleep(50);
            for (WatchEvent<?> event : wk.pollEvents()) {
                final Path changed = (Path) event.context();
                if (changed != null) {
                    map.get(wk).run(changed);
                }
            }
            // False means the key is no longer valid, and the loop ends.
            boolean valid = wk.reset();
            if (!valid) {
                RLogger.warning("Key has been UnRegistered");
                break;
            }
        }
    }

    @Override
    public void resetService() throws RestartServiceException {
        super.resetService();
        try {
            close().run();
            // A new WatchService is created and the key map is cleared, so every directory must be
            // added again after a reset.
            initFileWatcher();
        } catch (Exception e) {
            throw new RestartServiceException(this);
        }
    }
}
