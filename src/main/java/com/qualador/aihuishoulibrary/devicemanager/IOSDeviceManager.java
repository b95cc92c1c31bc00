/*
 * Controls a usbmuxd2 daemon and queries an attached iOS device by running command-line tools
 * through CommandUtil and parsing their text output. Most methods run one or more commands and
 * treat an exit status of 0 as success. They then scan the response's result and error line lists
 * line by line for known phrases or "Key: Value" pairs. Process checks read ps output by column
 * position. Device state, installation and info collection use ideviceinfo, ideviceinstaller and
 * idevicebackup2, and write what they find into an IOSDevice through its setters. A static model
 * table is filled once by initModelInfoList and shared by every instance.
 */
package com.qualador.aihuishoulibrary.devicemanager;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.b.l;

public class IOSDeviceManager {
    /**
     * Lockdown error codes. getIOSDeviceState compares the number it parses from a "Could not
     * connect to lockdownd" line with LOCKDOWN_E_PAIRING_DIALOG_RESPONSE_PENDING to tell a device
     * waiting for the user's pairing answer apart from other failures.
     */
    private static final int LOCKDOWN_E_DICT_ERROR = -6;
    private static final int LOCKDOWN_E_ESCROW_LOCKED = -35;
    private static final int LOCKDOWN_E_GET_PROHIBITED = -13;
    private static final int LOCKDOWN_E_IMMUTABLE_VALUE = -16;
    private static final int LOCKDOWN_E_INVALID_ACTIVATION_RECORD = -32;
    private static final int LOCKDOWN_E_INVALID_ARG = -1;
    private static final int LOCKDOWN_E_INVALID_CONF = -2;
    private static final int LOCKDOWN_E_INVALID_HOST_ID = -21;
    private static final int LOCKDOWN_E_INVALID_PAIR_RECORD = -31;
    private static final int LOCKDOWN_E_INVALID_RESPONSE = -10;
    private static final int LOCKDOWN_E_INVALID_SERVICE = -27;
    private static final int LOCKDOWN_E_INVALID_SESSION_ID = -25;
    private static final int LOCKDOWN_E_MISSING_ACTIVATION_RECORD = -33;
    private static final int LOCKDOWN_E_MISSING_HOST_ID = -20;
    private static final int LOCKDOWN_E_MISSING_KEY = -11;
    private static final int LOCKDOWN_E_MISSING_PAIR_RECORD = -29;
    private static final int LOCKDOWN_E_MISSING_SERVICE = -26;
    private static final int LOCKDOWN_E_MISSING_SESSION_ID = -24;
    private static final int LOCKDOWN_E_MISSING_VALUE = -12;
    private static final int LOCKDOWN_E_MUX_ERROR = -8;
    private static final int LOCKDOWN_E_NOT_ENOUGH_DATA = -7;
    private static final int LOCKDOWN_E_NO_RUNNING_SESSION = -9;
    private static final int LOCKDOWN_E_PAIRING_DIALOG_RESPONSE_PENDING = -19;
    private static final int LOCKDOWN_E_PAIRING_FAILED = -4;
    private static final int LOCKDOWN_E_PASSWORD_PROTECTED = -17;
    private static final int LOCKDOWN_E_PLIST_ERROR = -3;
    private static final int LOCKDOWN_E_REMOVE_PROHIBITED = -15;
    private static final int LOCKDOWN_E_SAVE_PAIR_RECORD_FAILED = -30;
    private static final int LOCKDOWN_E_SERVICE_LIMIT = -28;
    private static final int LOCKDOWN_E_SERVICE_PROHIBITED = -34;
    private static final int LOCKDOWN_E_SESSION_ACTIVE = -22;
    private static final int LOCKDOWN_E_SESSION_INACTIVE = -23;
    private static final int LOCKDOWN_E_SET_PROHIBITED = -14;
    private static final int LOCKDOWN_E_SSL_ERROR = -5;
    private static final int LOCKDOWN_E_SUCCESS = 0;
    private static final int LOCKDOWN_E_UNKNOWN_ERROR = -256;
    private static final int LOCKDOWN_E_USER_DENIED_PAIRING = -18;

    /**
     * restartServer, startServer and stopServer spell this path out in their own command strings,
     * so changing it here must be repeated there.
     */
    private static final String SERVER_DAEMON_PATH = "/system/bin/usbmuxd2";

    private static l gLogger = l.a(IOSDeviceManager.class);

    /**
     * Filled by initModelInfoList and guarded by the flag below. Because both are static, every
     * instance sees the same list.
     */
    private static List<IOSModelInfo> mModelInfoList = new ArrayList<IOSModelInfo>();
    private static boolean isModelInfoListInited = false;

    /**
     * Runs the stop command first and tries the start only if stop exited with status 0. The
     * returned value is therefore the status of the last command actually run.
     */
    public static boolean restartServer() {
        CommandResponse response;
        
        // 先杀掉服务端
        response = CommandUtil.execute("/system/bin/usbmuxd2 -X");
        // If stop fails, start is skipped and false is returned, so the caller cannot tell which
        // of the two steps failed.
        if (response.status == 0)
            response = CommandUtil.execute("/system/bin/usbmuxd2");
        
        if (response.status == 0)
            return true;
        else
            return false;
    }

    /**
     * True means only that the launch command exited with status 0. isServerAlive is the check
     * that reads ps to see whether the process is actually running.
     */
    public static boolean startServer() {
        CommandResponse response;
        response = CommandUtil.execute("/system/bin/usbmuxd2");

        if (response.status == 0)
            return true;
        else
            return false;
    }
    
    public static boolean stopServer() {
        CommandResponse response;

        // -X is the same stop flag that restartServer sends before restarting.
        response = CommandUtil.execute("/system/bin/usbmuxd2 -X");

        if (response.status == 0)
            return true;
        else
            return false;
    }

    /**
     * Every ps line is examined. The result is true if any line names usbmuxd2 with state S or R.
     */
    public static boolean isServerAlive() {
        boolean ret = false;

        CommandResponse response = null;
        response = CommandUtil.execute("ps");
        gLogger.a("Result: " + response.resultStringList);
        gLogger.a("Error2: " + response.errorStringList);

        if (response.status == 0 && response.resultStringList != null) {
            for (String value : response.resultStringList) {
                // Splits on an ASCII comma, a full-width comma or runs of whitespace, and needs at
                // least nine fields. Shorter lines, such as blank ones, are skipped. Example:
                // "root 123 1 4000 800 ffffffff 00000000 S /system/bin/usbmuxd2" gives
                // items[7]="S" and items[8]="/system/bin/usbmuxd2", which counts as alive.
                String[] items = value.split(",|，|\\s+");
                if (items != null && items.length >= 9) {
                    // contains() is a substring test, so any process whose name field includes
                    // usbmuxd2 matches.
                    if (items[8] != null
                        && items[8].contains("usbmuxd2")) {
                        // Only states S and R count. A line with any other state letter leaves ret
                        // unchanged.
                        String serviceStatus = items[7];
                        if (serviceStatus != null
                            && (serviceStatus.equals("S")
                                || serviceStatus.equals("R"))) {
                            ret = true;
                            gLogger.a("usbmuxd2 is alive");
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Same ps scan as isServerAlive, but it looks for iproxy. This method only reports presence;
     * killIProxyIfAlive is the variant that also terminates the process.
     */
    public static boolean isIProxyIfAlive() {
        boolean ret = false;
        
        CommandResponse response = null;
        response = CommandUtil.execute("ps");
        
        if (response.status == 0 && response.resultStringList != null) {
            for (String value : response.resultStringList) {
                String[] items = value.split(",|，|\\s+");
                if (items != null && items.length >= 9) {
                    if (items[8] != null
                        && items[8].contains("iproxy")) {
                        String serviceStatus = items[7];
                        if (serviceStatus != null
                            && (serviceStatus.equals("S")
                                || serviceStatus.equals("R"))) {
                            ret = true;
                            gLogger.a("iproxy is alive, kill it");
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Same ps scan as isIProxyIfAlive. The loop keeps going after a match, so every iproxy line in
     * state S or R gets its own kill -9. Returns true if at least one was found.
     */
    public static boolean killIProxyIfAlive() {
        boolean ret = false;
        
        CommandResponse response = null;
        response = CommandUtil.execute("ps");
        
        if (response.status == 0 && response.resultStringList != null) {
            for (String value : response.resultStringList) {
                String[] items = value.split(",|，|\\s+");
                if (items != null && items.length >= 9) {
                    if (items[8] != null
                        && items[8].contains("iproxy")) {
                        String serviceStatus = items[7];
                        if (serviceStatus != null
                            && (serviceStatus.equals("S")
                                || serviceStatus.equals("R"))) {
                            ret = true;
                            gLogger.a("iproxy is alive, kill it");
                            // items[1] is the PID column in the layout described for
                            // isServerAlive. The kill command's response is not inspected, so a
                            // true return does not prove the process ended.
                            CommandUtil.execute("kill -9 " + items[1]);
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Maps ideviceinfo output to a device state. With status 0, a result line containing the "No
     * device found" phrase gives NOT_PLUG_IN. Otherwise, including when the result list is null or
     * empty, the state is ONLINE.
     */
    public static Device.DEVICE_STATE getIOSDeviceState() {
        CommandResponse response = null;
        response = CommandUtil.execute("/system/bin/ideviceinfo");
        
        if (response.status == 0) {
            if (response.resultStringList != null && response.resultStringList.size() > 0) {
                for (String item : response.resultStringList) {
                    if (item != null) {
                        if (item.contains("No device found, is it plugged in"))
                            return Device.DEVICE_STATE.NOT_PLUG_IN;
                    }
                }
            }
            
            return Device.DEVICE_STATE.ONLINE;
        } else {
            // On failure the error lines take priority. When the error list is non-empty, the
            // result list is never checked, and if no lockdownd line yields a number the method
            // falls through to UNKNOWN.
            if (response.errorStringList != null && response.errorStringList.size() > 0) {
                for (String item : response.errorStringList) {
                    if (item != null) {
                        if (item.contains("Could not connect to lockdownd, error code")) {
                            // The first lockdownd line that yields a number decides the state, and
                            // later lines are not read. The comparison with -19 can only succeed
                            // if the extracted string keeps its minus sign. Integer.parseInt
                            // throws NumberFormatException if the string is not a valid int.
                            String tmp = Util.getFirstNumber(item);
                            if (tmp != null) {
                                int errorCode = Integer.parseInt(tmp);
                                gLogger.a("Error code is " + errorCode);
                                if (errorCode == LOCKDOWN_E_PAIRING_DIALOG_RESPONSE_PENDING)
                                    return Device.DEVICE_STATE.AUTH;
                                else
                                    return Device.DEVICE_STATE.UNKNOWN;
                            }
                        }
                    }
                }
            } else if (response.resultStringList != null && response.resultStringList.size() > 0) {
                // Reached only when the error list is null or empty, so the "No device found"
                // phrase is then looked for in the result lines instead.
                for (String item : response.resultStringList) {
                    if (item != null) {
                        if (item.contains("No device found, is it plugged in"))
                            return Device.DEVICE_STATE.NOT_PLUG_IN;
                    }
                }
            }
            
            return Device.DEVICE_STATE.UNKNOWN;
        }
    }
    
    /**
     * Refreshes only the device's iCloud flag. It reads the com.apple.mobile.backup domain, builds
     * the idevicebackup2 cloud on/off command that matches CloudBackupEnabled, and runs it. Status
     * 0 sets the flag true, and a result line starting with "ErrorCode 1" sets it false; both
     * return true. Every other outcome returns false and leaves the device unchanged.
     */
    public static boolean updateSystemInfo(IOSDevice device) {
        List<String> systemInfoList = new ArrayList<String>();
        CommandResponse response = null;

        response = CommandUtil.execute("/system/bin/ideviceinfo -q com.apple.mobile.backup");
        if (response.status == 0) {
            String commandSetICloud = null;
            if (response.resultStringList != null && response.resultStringList.size() > 0) {
                for (String item : response.resultStringList) {
                    // Splitting on ": " and requiring exactly two parts turns "CloudBackupEnabled:
                    // true" into a key and a value. Lines with no ": ", with more than one, or
                    // ending in ": " (split drops the trailing empty part) are skipped. If the key
                    // repeats, the last line wins.
                    String[] keyValue = item.split(": ");
                    if (keyValue != null && keyValue.length == 2) {
                        String key = keyValue[0];
                        String value = keyValue[1];
                        if (key.equals("CloudBackupEnabled")) {
                            // The comparison ignores case, so "TRUE" also picks "cloud on". Any
                            // other value picks "cloud off".
                            commandSetICloud = value.equalsIgnoreCase("true") ? "/system/bin/idevicebackup2 cloud on"
                                    : "/system/bin/idevicebackup2 cloud off";
                        }
                    }
                }

                if (commandSetICloud != null) {
                    response = null;
                    response = CommandUtil.execute(commandSetICloud);

                    if (response.status == 0) {
                        gLogger.a("Detect it has set icloud");
                        device.setIsSetICloudAccount(true);
                        return true;
                    } else if (response.resultStringList != null) {
                        for (String messages : response.resultStringList) {
                            // This is a prefix test, so any result line that begins with these
                            // characters counts as the no-account signal.
                            if (messages.startsWith("ErrorCode 1")) {
                                device.setIsSetICloudAccount(false);
                                gLogger.a("Detect it has not set icloud");
                                return true;
                            }
                        }
                        // Non-zero status with no matching line returns false here. A null result
                        // list also ends at the final return false.
                        return false;
                    }
                }
            }
        } else {
            return false;
        }

        return false;
    }
    
    /**
     * Fills the shared static table on the first call from any instance. The flag is set before
     * adding, so later calls from any instance return at once. Each entry gives the model number,
     * display name and product type (an empty string where none is given), then five boolean flags
     * whose meaning is defined by IOSModelInfo. Model numbers are not unique: A1431 appears under
     * iPhone 4S, iPhone 5 and iPhone 5C. A lookup by model number alone can therefore match
     * several entries, which sit in the list in the order they were added.
     */
    public void initModelInfoList() {
        if (!isModelInfoListInited) {
            isModelInfoListInited = true;
            IOSModelInfo item;

            // iPhone
            item = new IOSModelInfo("A1203", "iPhone", "iPhone1,1", true, false, false, false, false);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1241", "iPhone 3G", "iPhone1,2", true, true, false, false, false);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1324", "iPhone 3G", "iPhone1,2", true, true, false, false, false);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1303", "iPhone 3GS", "iPhone2,1", true, true, false, false, false);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1325", "iPhone 3GS", "iPhone2,1", true, true, false, false, false);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1332", "iPhone 4", "", true, true, false, false, false);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1349", "iPhone 4", "", true, false, true, false, false);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1387", "iPhone 4S", "iPhone4,1", true, false, true, false, false);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1431", "iPhone 4S", "iPhone4,1", true, true, false, false, false);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1428", "iPhone 5", "", true, true, false, false, false);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1429", "iPhone 5", "", true, true, true, false, false);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1431", "iPhone 5", "", true, true, false, false, false);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1526", "iPhone 5C", "", true, true, false, false, true);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1456", "iPhone 5C", "", true, false, true, false, true);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1507", "iPhone 5C", "", true, false, false, false, true);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1529", "iPhone 5C", "", true, false, false, false, true);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1431", "iPhone 5C", "", true, false, false, true, true);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1530", "iPhone 5S", "", true, false, false, false, true);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1457", "iPhone 5S", "", true, false, false, false, true);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1453", "iPhone 5S", "", true, false, true, false, true);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1518", "iPhone 5S", "", true, false, false, true, true);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1528", "iPhone 5S", "", true, false, false, false, true);
            mModelInfoList.add(item);

            // iPad
            item = new IOSModelInfo("A1219", "iPad 1", "", false, false, false, false, false);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1337", "iPad 1", "", true, true, false, false, false);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1395", "iPad 2", "iPad2,1", false, false, false, false, false);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1396", "iPad 2", "iPad2,2", true, true, false, false, false);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1397", "iPad 2", "iPad2,3", false, false, true, false, false);
            mModelInfoList.add(item);

            // iPad 3
            item = new IOSModelInfo("A1416", "iPad 3", "iPad3,1", false, false, false, false, false);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1430", "iPad 3", "iPad3,3", true, true, false, false, true);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1403", "iPad 3", "iPad3,2", true, false, true, false, false);
            mModelInfoList.add(item);

            // iPad 4
            item = new IOSModelInfo("A1458", "iPad 4", "iPad3,4", false, false, false, false, false);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1459", "iPad 4", "iPad3,5", true, true, false, false, true);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1460", "iPad 4", "iPad3,6", true, false, true, false, false);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1474", "iPad Air", "iPad4,1", false, false, false, false, false);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1475", "iPad Air", "iPad4,2", true, true, true, false, true);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1476", "iPad Air", "iPad4,3", true, false, false, true, true);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1566", "iPad Air", "iPad5,3", false, false, false, false, false);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1567", "iPad Air", "iPad5,4", true, true, true, false, true);
            mModelInfoList.add(item);

            // iPad mini
            item = new IOSModelInfo("A1432", "iPad mini", "iPad2,5", false, false, false, false, false);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1454", "iPad mini", "iPad2,6", true, true, false, false, true);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1455", "iPad mini", "iPad2,7", true, false, true, false, false);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1489", "iPad mini 2", "iPad4,4", false, false, false, false, false);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1490", "iPad mini 2", "iPad4,5", true, true, true, false, true);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1491", "iPad mini 2", "iPad4,6", true, false, false, true, true);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1599", "iPad mini 3", "iPad4,7", false, false, false, false, false);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1600", "iPad mini 3", "iPad4,8", true, true, true, true, true);
            mModelInfoList.add(item);

            item = new IOSModelInfo("A1601", "iPad mini 3", "iPad4,9", true, true, false, true, true);
            mModelInfoList.add(item);
        }
    }
    
    /**
     * Installs the IPA at the given path with ideviceinstaller -i. Returns null when the install
     * is judged successful, otherwise a text describing the error.
     */
    public static String installPackage(String ipaPackageInServerDir, boolean uninstallSystemApp) {
        String errorInfo = null;
        CommandResponse response;
        String command = "/system/bin/ideviceinstaller -i " + ipaPackageInServerDir;

        response = CommandUtil.execute(command);
        if (response.status == 0) {
            // An exit status of 0 does not end the check. Any error lines are still examined below
            // and can turn the result into an error text.
            if (response.errorStringList == null || response.errorStringList.size() == 0) {
                gLogger.a("Install success!");
            }

            if (response.errorStringList != null) {
                // Only the first non-warning line decides the result
                boolean isWarning = true;
                // Examples: ["WARNING: a", "ERROR: No such file or directory"] returns the
                // file-not-found message. ["WARNING: a"] keeps isWarning true and returns null, as
                // does an empty list. ["ERROR: b"] returns the whole list as text, "[ERROR: b]".
                for (String item : response.errorStringList) {
                    gLogger.a("Error: " + item);
                    if (!item.startsWith("WARNING")) {
                        isWarning = false;
                        if (item.contains("No such file or directory"))
                            errorInfo = "文件不存在！";
                        break;
                    }
                }
                if (!isWarning && errorInfo == null)
                    errorInfo = response.errorStringList.toString();
            }
        } else {
            // On non-zero status, "Unknown" survives only when both lists are null. Otherwise it
            // is replaced by the error list's text, or by the result list's text when the error
            // list is null. An empty error list still replaces it, with "[]".
            errorInfo = "Unknown";
            gLogger.a("Install failed!");
            if (response.errorStringList != null) {
                for (String error : response.errorStringList) {
                    gLogger.a("STDOUT: " + error);
                }
                errorInfo = response.errorStringList.toString();
            } else if (response.resultStringList != null) {
                for (String error : response.resultStringList) {
                    gLogger.a("STDERR: " + error);
                }
                errorInfo = response.resultStringList.toString();
            }
        }

        return errorInfo;
    }

    /**
     * Gathers properties from several ideviceinfo queries into one list of "Key: Value" lines,
     * then copies the recognised keys into the device. A failed colour query is only noted. A
     * failed full query or disk_usage query returns false before any setter runs. The iCloud step
     * is best-effort and does not affect the return value.
     */
    public static boolean collectSystemInfo(IOSDevice device) {
        List<String> systemInfoList = new ArrayList<String>();
        CommandResponse response = null;
        response = CommandUtil.execute("/system/bin/ideviceinfo -k DeviceEnclosureColor");
        if (response.status == 0 && response.resultStringList != null && response.resultStringList.size() > 0) {
            // ideviceinfo -k prints the bare value, so the key prefix is added to let the parsing
            // loop treat it like the other lines. A value of "unknown" is left out. This line goes
            // in first, so any later DeviceEnclosureColor line from the full query overwrites it.
            if (!response.resultStringList.get(0).equals("unknown"))
                systemInfoList.add("DeviceEnclosureColor: " + response.resultStringList.get(0));
        } else {
            gLogger.a("Cannot detect color");
        }

        boolean ret = false;
        response = CommandUtil.execute("/system/bin/ideviceinfo");
        if (response.status == 0) {
            // addAll throws NullPointerException if the result list is null even though the status
            // was 0.
            systemInfoList.addAll(response.resultStringList);
        } else {
            return false;
        }

        response = null;
        response = CommandUtil.execute("/system/bin/ideviceinfo -q com.apple.disk_usage");
        if (response.status == 0) {
            systemInfoList.addAll(response.resultStringList);
        } else {
            return false;
        }

        response = null;
        // Same iCloud detection as updateSystemInfo, except the outcome only sets the flag. Any
        // failure here moves on to parsing instead of returning.
        response = CommandUtil.execute("/system/bin/ideviceinfo -q com.apple.mobile.backup");
        if (response.status == 0) {
            String commandSetICloud = null;
            if (response.resultStringList != null && response.resultStringList.size() > 0) {
                for (String item : response.resultStringList) {
                    String[] keyValue = item.split(": ");
                    if (keyValue != null && keyValue.length == 2) {
                        String key = keyValue[0];
                        String value = keyValue[1];
                        if (key.equals("CloudBackupEnabled")) {
                            commandSetICloud = value.equalsIgnoreCase("true") ? "/system/bin/idevicebackup2 cloud on"
                                    : "/system/bin/idevicebackup2 cloud off";
                        }
                    }
                }

                if (commandSetICloud != null) {
                    response = null;
                    response = CommandUtil.execute(commandSetICloud);

                    if (response.status == 0) {
                        gLogger.a("Detect it has set icloud");
                        device.setIsSetICloudAccount(true);
                    } else if (response.resultStringList != null) {
                        for (String messages : response.resultStringList) {
                            if (messages.startsWith("ErrorCode 1")) {
                                device.setIsSetICloudAccount(false);
                                gLogger.a("Detect it has not set icloud");
                                break;
                            }
                        }
                    }
                }
            }
        }

        // ret becomes true whenever at least one line was collected, even if none of the keys is
        // recognised. Lines use the same ": " split rule as above, and unknown keys are ignored.
        // When a key repeats, setters run in list order, so the later line wins.
        if (systemInfoList.size() > 0) {
            for (String item : systemInfoList) {
                if (TextUtils.isEmpty(item))
                    continue;

                String[] keyValue = item.split(": ");
                if (keyValue != null && keyValue.length == 2) {
                    String key = keyValue[0];
                    String value = keyValue[1];

                    gLogger.a("Key = " + key + ", value = " + value);

                    if (TextUtils.isEmpty(key))
                        continue;

                    if (key.equals("BluetoothAddress"))
                        device.setBTAddress(value);
                    else if (key.equals("DeviceClass")) {
                        // Reset to 0 first, so an unrecognised class leaves 0. The values 1, 2 and
                        // 3 are set by exact, case-sensitive matches on iPhone, iPad and iPod.
                        device.setDeviceClass(0);
                        if (value != null && value.equals("iPhone"))
                            device.setDeviceClass(1);
                        else if (value != null && value.equals("iPad"))
                            device.setDeviceClass(2);
                        else if (value != null && value.equals("iPod"))
                            device.setDeviceClass(3);
                    } else if (key.equals("DeviceColor")) {
                        // "black" and "white" map to fixed hex strings regardless of case. Any
                        // other value is uppercased and then has "#" replaced, so "#aabbcc"
                        // becomes "0xAABBCC".
                        if (value != null && value.equalsIgnoreCase("black")) {
                            gLogger.a("XXX this = " + device);
                            device.setDeviceColor("0x3B3B3C");
                        } else if (value != null && value.equalsIgnoreCase("white"))
                            device.setDeviceColor("0xE1E4E3");
                        else
                            device.setDeviceColor(value.toUpperCase().replace("#", "0x"));
                    } else if (key.equals("DeviceEnclosureColor")) {
                        // Same uppercasing and "#" rewrite as DeviceColor, but without the
                        // black/white mapping.
                        device.setDeviceEnclosureColor(value.toUpperCase().replace("#", "0x"));
                    } else if (key.equals("HardwareModel")) {
                        device.setHardwareModel(value);
                    } else if (key.equals("InternationalMobileEquipmentIdentity")) {
                        device.setIMEI1(value);
                    } else if (key.equals("MobileEquipmentIdentifier")) {
                        device.setMEID(value);
                    } else if (key.equals("ModelNumber")) {
                        device.setModelNumber(value);
                    } else if (key.equals("ProductType")) {
                        device.setProductType(value);
                    } else if (key.equals("ProductVersion")) {
                        device.setOSVersion(value);
                    } else if (key.equals("RegionInfo")) {
                        device.setRegionInfo(value);
                    } else if (key.equals("SerialNumber")) {
                        device.setSerialNo(value);
                    } else if (key.equals("TelephonyCapability")) {
                        // Only the exact lowercase string "true" marks telephony as supported;
                        // "True" gives false.
                        if (value != null && value.equals("true"))
                            device.setIsSupportTelephony(true);
                        else
                            device.setIsSupportTelephony(false);
                    } else if (key.equals("WiFiAddress")) {
                        device.setWIFIAddress(value);
                    } else if (key.equals("TotalDiskCapacity")) {
                        // Long.parseLong throws NumberFormatException on a non-numeric value. That
                        // aborts the whole call, but setters already applied stay on the device.
                        device.setDiskSize(Long.parseLong(value));
                    }
                }
            }
            ret = true;
        }

        if (ret)
            gLogger.a("Device info: " + device);

        return ret;
    }
}
