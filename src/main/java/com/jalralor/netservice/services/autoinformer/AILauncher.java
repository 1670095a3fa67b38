/*
 * Serves a command to a single client on port 8095: it opens the socket, waits for a connection,
 * then resends the command every 150 ms. Any failure drops the service and runs the whole sequence
 * again on a new thread after two seconds, so attempts repeat until the process ends.
 */
package com.jalralor.netservice.services.autoinformer;

import com.jalralor.core.services.Services;
import com.jalralor.core.util.Getter;
import com.jalralor.logger.ConsoleParam;
import com.jalralor.logger.RLogger;

import java.io.IOException;

public class AILauncher {

    // команда автоинформатору - аргументы программы через пробел
    public static void main(String[] args) {
        main(args, () -> String.join(" ", args));
    }

    private static void main(String[] args, Getter<String> command){
        boolean next = true;
        AutoinformerService service = Services.get(AutoinformerService.class);
        service.setServerPort(8095);
        try {
            service.openSocket();
        } catch (IOException ioException) {
            restart(args, command);
            next = false;
        }
        if(next) {
            try {
                service.waitingClient();
            } catch (IOException e) {
                restart(args, command);
                next = false;
            }
        }
        // The command is built once per attempt, after a client has connected.
        String cmd = command.run();
        while(next){
            try {
                service.sendMessage(cmd);
                Thread.sleep(150);
            } catch (IOException e) {
                RLogger.printStackTrace(e);
                restart(args, command);
                // Clearing next ends this loop; the retry runs on the thread that restart starts.
                next = false;
            } catch (InterruptedException e) {
                restart(args, command);
                next = false;
            }
        }
    }

    private static void restart(String[] args, Getter<String> command){
        // The service is removed so that the retried main fetches it again through Services.get.
        Services.deleteServices(AutoinformerService.class);
        RLogger.msg(ConsoleParam.RED_DARK, "Перезапуск...");
        new Thread(() -> {
            try{Thread.sleep(2000);}catch (InterruptedException ignore){}
            main(args, command);
        }).start();
    }

}
