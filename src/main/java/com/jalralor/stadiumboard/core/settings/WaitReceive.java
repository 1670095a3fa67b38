/*
 * Background thread that polls a LoadData until it reports accepted data, calling receive again
 * between checks. It makes up to four receive attempts 100 ms apart, then runs the timeout
 * callback if data never arrived. On either path it resets sports in SBSecurity and runs finish.
 */
package com.jalralor.stadiumboard.core.settings;

import com.jalralor.core.services.Services;
import com.jalralor.logger.RLogger;
import com.jalralor.stadiumboard.core.license.SBSecurity;

/** Поток для циклического чтения с принтом значений. */
final class WaitReceive extends Thread {

  private static final SBSecurity security = Services.getAndroid(SBSecurity.class, SBSecurity::new);
  private final Runnable receiveTimeoutNotification;
  private LoadData ld;
  private final Runnable finish;
  /**
   * Outer rounds; each round checks and receives twice, so there are four tries in all.
   */
  private int attempts = 2;

  protected WaitReceive(Runnable finish, Runnable receiveTimeoutNotification) {
    this.finish = finish;
    this.receiveTimeoutNotification = receiveTimeoutNotification;
  }

  /**
   * Must be set before the thread starts, since run dereferences ld after its retries.
   */
  protected void setLoadData(LoadData ld) {
    this.ld = ld;
  }

  @Override
  public void run() {
    while (attempts != 0) {
      for (int i = 0; i < 2; i++) {
        // On success the values are printed and finish runs once, skipping the timeout callback.
        if (ld != null && ld.isAccepted()) {
          ld.printValues();
          security.resetSports();
          finish.run();
          return;
        }
        //Повторный приём, если данные ещё не приняты
        try {
          ld.receive();
        } catch (Exception e) {
          RLogger.printStackTrace(e);
        }
        //Spin
        try { Thread.sleep(100); } catch (InterruptedException e) { }
      }
      attempts--;
    }

    // Acceptance after the last receive is checked only here, so it suppresses the timeout
    // callback but never reaches printValues.
    if (receiveTimeoutNotification != null && !ld.isAccepted()) receiveTimeoutNotification.run();

    security.resetSports();
    finish.run();
  }
}
