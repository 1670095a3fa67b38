package com.jalralor.logger.files;

import com.jalralor.logger.RLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

/**
 * Keeps one logger per name. Each writes to globalPath/<name>.log and owns a shutdown hook that
 * closes its streams.
 */
public abstract class RLoggerProject {
    private final Object lock = new Object();
    private final HashMap<String, RLoggerFile> loggers;
    private final HashMap<String, Thread> closingStreams;
    private final String globalPath;

    /**
     * Класс для логгеров проекта или группы, происходит создание текстовых файлов
     * @param globalPath путь где находятся все текстовые файлы
     */
    public RLoggerProject(String globalPath) {
        this.loggers = new HashMap<>();
        this.closingStreams = new HashMap<>();
        this.globalPath = globalPath;
    }

    /**
     * Метод возвращает логгер для класса или создает новый
     * @param clazz класс для которого возвращается логгер(или создается)
     * @param <T> тип логгера
     * @return T
     */
    public <T extends RLoggerFile> T get(Class<?> clazz) {
        // Loggers are keyed by simple name, so same-named classes in different packages share one
        // logger and one file.
        return get(clazz.getSimpleName());
    }

    /**
     * Метод возвращает логгер с именем или создает новый
     * @param nameLogger имя логгера(и самого файла)
     * @param <T> тип логгера
     * @return T
     */
    public <T extends RLoggerFile> T get(String nameLogger) {
        // The check and the creation run under one lock, so concurrent callers get one instance
        // and one hook per name.
        synchronized (lock) {
            if (this.loggers.containsKey(nameLogger))
                return (T) this.loggers.get(nameLogger);

            File file = new File(this.globalPath, String.format("%s.log", nameLogger));
            if (!file.exists())
                try {file.createNewFile();} catch (IOException e) {RLogger.printStackTrace(e);}

            try {
                RLoggerFile result = createRLoggerFile(nameLogger, file);
                loggers.put(nameLogger, result);
                closingStreams.put(nameLogger, result.addDefaultCloseListener());

                return (T) result;
            } catch (Exception e) {
                RLogger.printStackTrace(e);
                return null;
            }
        }
    }

    public void closeLoggers(RLoggerFile... loggers) {
        for (int i=0; i<loggers.length; i++)
            closeLogger(loggers[i].nameLogger);
    }

    public void closeLoggers(String... loggerNames) {
        for (int i=0; i<loggerNames.length; i++)
            closeLogger(loggerNames[i]);
    }

    public void closeLogger(RLoggerFile logger) {
        closeLogger(logger.nameLogger);
    }

    /**
     * Unknown names are ignored. The hook is unregistered before it is started because a thread
     * can run only once. Closing then happens on that thread, possibly after this method returns.
     * The next get creates a fresh logger.
     */
    public void closeLogger(String nameLogger) {
        synchronized (lock) {
            if (loggers.containsKey(nameLogger))
                loggers.remove(nameLogger);
            if (closingStreams.containsKey(nameLogger)) {
                Thread thread = closingStreams.remove(nameLogger);
                Runtime.getRuntime().removeShutdownHook(thread);
                thread.start();
            }
        }
    }

    /**
     * Метод, который можно переопределить, для того чтобы кастомизировать логгер
     * @param nameLogger имя логгера
     * @param file файл
     * @return логгер
     * @throws FileNotFoundException если не найдет файл по заданому пути
     */
    protected RLoggerFile createRLoggerFile(String nameLogger, File file) throws FileNotFoundException {
        // This is an anonymous subclass because RLoggerFile is abstract.
        return new RLoggerFile(nameLogger, file) {};
    }

    /**
     * Метод вернет глобальный путь, заданный для текстовых логгеров
     * @return {@link String}
     */
    public String getGlobalPath() {
        return globalPath;
    }
}
