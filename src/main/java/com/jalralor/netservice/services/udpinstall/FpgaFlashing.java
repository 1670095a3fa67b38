/*
 * Writes a section's image to the device block by block over UDP. It aborts any earlier session,
 * enters install mode and polls until the device reports READY at address 0. It then sends every
 * block of buf and checks the next address the device reports after each one. After the last block
 * it sends a DONE command and requires the reply to carry Result.OK. buf and blockCount must
 * already have been set by initialize, and callback gets the progress after each block.
 */
package com.jalralor.netservice.services.udpinstall;

import com.jalralor.logger.RLogger;

class FpgaFlashing extends ITE2Calling {

    public FpgaFlashing(ITE2 vs) {
        super(vs);
    }


    @Override
    protected void installing() throws Exception {
        double progress = 0;
        // Each block adds 1/blockCount. For example, 64 blocks give 0.015625 per block, so the
        // last call reports about 1.0.
        double progressStep = 1.0 / blockCount;

        try {
            socket.setSoTimeout(2000);

            //Send abort
            GetInstall abortCmd = new GetInstall(device, InstallingConst.Command.ABORT, sign);
            send(abortCmd);

            int addr = -1;
            //Enter
            GetInstall cmd = new GetInstall(device, InstallingConst.Command.ENTER, sign);
            send(cmd);

            AnsInstall resp = receiveFlashingResponsePacket(device, null);

            // FPGA_EXT gets 30 polling rounds and every other sign gets 10. Each round that is not
            // READY waits waitFirst milliseconds before asking for the state again.
            final int forLen = sign == InstallingSign.FPGA_EXT ? 30 : 10;

            for (int i = 0; i < forLen; i++) {
                try {
                    if (resp.getState() == InstallingConst.State.READY) {
                        addr = resp.getMemoryAddress();
                        break;
                    }
                    RLogger.msg("Device is not ready yet, state = " + resp.getState());
                    mySleep(service.waitFirst.get());
                    resp = getFlashingState(device);
                } catch (Exception err) {
                    RLogger.printStackTrace(err);
                }
            }

            try {
                //Read up to three extra responses that may still be pending
                for (int i = 0; i < 3; i++) {
                    resp = receiveFlashingResponsePacket(device, null);
                }
            } catch (Exception e) {
            }
            RLogger.msg("Device is ready for flashing, start addr = " + addr);
            // addr stays -1 when READY was never seen, so this check also covers running out of
            // polling rounds.
            if (addr != 0) {
                throw new Exception("Внутренняя ошибка, начальный адрес не равен нулю");
            }

            AnsInstall result = null;
            //Send data for flashing
            for (int i = 0; i < blockCount; i++) {

                // addr is both the device address and the offset into buf, so block i sends buf
                // bytes i*1024 to i*1024+1023.
                SetInstall req = new SetInstall(device, sign, addr, buf, addr);
                send(req);
                mySleep(service.waitSecond.get());
                if (i == blockCount - 1) {
                    // The last block's reply is accepted in any state, and its content is not
                    // checked here.
                    result = receiveFlashingResponsePacketStates(device, InstallingConst.State.values());
                } else {
                    int newAddr = receiveFlashingReadyResponse(device);
                    RLogger.msg("Block = %d, Next address = %d", i, newAddr);
                    // The device must advance by exactly one block, for example from 2048 to 3072.
                    if (newAddr != addr + SetInstall.DATA_BLOCK_SIZE) {
                        throw new Exception("Рассинхронизация в процессе прошивки");
                    }
                    addr = newAddr;
                }

                progress = progress + progressStep;
                callback.run(progress);
            }
            //Отправляем done
            GetInstall pack = new GetInstall(device, InstallingConst.Command.DONE, sign);
            send(pack);
            // This reply may be in any state, but getResult is null unless it is RESULT, and null
            // fails the check below.
            result = receiveFlashingResponsePacketStates(device, InstallingConst.State.values());

            InstallingConst.Result r = result.getResult();
            if (r == null || r != InstallingConst.Result.OK) {
                throw new Exception("Контроллер вернул сообщение об ошибке " + r);
            }
        } catch (Exception e) {
            // Every error, including an error code from the device, leaves here with a common
            // prefix; only the message is kept.
            throw new Exception("Прошивка не удалась " + e.getMessage());
        }
    }

}
