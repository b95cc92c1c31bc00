/*
 * Runs iproxy on its own thread to forward port 10123 and blocks for the life of that process.
 * When the process exits, the thread logs its exit status and output. A static flag shared by
 * every instance is set before the command starts and cleared once it returns.
 */
package com.qualador.aihuishoulibrary.devicemanager;

import org.apache.b.l;

public class IProxyThread extends Thread {
  private static l gLogger = l.a(IProxyThread.class);
  public static boolean isPortForworded = false;

  public boolean getIosPortForwarded() {
    return isPortForworded;
  }

  public void run() {
    // The flag is raised before any running iproxy is killed, so readers see forwarding as active
    // from this point.
    isPortForworded = true;
    IOSDeviceManager.killIProxyIfAlive();

    gLogger.a("iproxy start");

    // Blocks until the iproxy process exits
    CommandResponse response = CommandUtil.execute("/system/bin/iproxy 10123 10123");

    isPortForworded = false;

    gLogger.a("iproxy stop");
    gLogger.a("response.status = " + response.status);

    // Either output list may be null, so each is checked before logging.
    if (response.resultStringList != null) {
      for (String line : response.resultStringList) {
        gLogger.a("iproxy[1]: " + line);
      }
    }
    if (response.errorStringList != null)
      for (String line : response.errorStringList)
        gLogger.a("iproxy[2]: " + line);
  }
}
