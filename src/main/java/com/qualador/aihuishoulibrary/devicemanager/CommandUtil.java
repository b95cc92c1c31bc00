/*
 * Runs shell commands in a process started from BaseConfig.getSuPath() and gathers what they
 * print. execute writes each command and a newline to the process's standard input, then sends
 * exit. It reads every standard-output line and then every standard-error line, waits for the exit
 * code and returns all three in a CommandResponse. Debug traces reach gLogger only when isSilent
 * is false.
 */
package com.qualador.aihuishoulibrary.devicemanager;

import com.qualador.aihuishoulibrary.util.BaseConfig;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.b.l;

public class CommandUtil {
    private static l gLogger = l.a(CommandUtil.class);

    public static final String COMMAND_LINE_END = "\n";
    public static final String COMMAND_EXIT = "exit" + COMMAND_LINE_END;
    /**
     * When true, which is the default, debug discards its messages; set it to false to send
     * execution traces to gLogger.a.
     */
    public static boolean isSilent = true;

    private static void debug(String msg) {
        if (!isSilent) {
            gLogger.a(msg);
        }
    }

    public static CommandResponse execute(String command) {
        return execute(new String[]{command});
    }

    /**
     * Status is the process exit code on success, or STATUS_IO_EXCEPTION or STATUS_EXCEPTION on
     * failure; the two lists are filled only on success and stay null otherwise.
     */
    public static CommandResponse execute(String[] commands) {
        int result = -1;
        CommandResponse cmdResp = new CommandResponse();
        List<String> errorStringList = new ArrayList<>();
        List<String> resultStringList = new ArrayList<>();

        // Null or empty input starts no process and returns STATUS_UNKNOWN with both lists null.
        if (commands == null || commands.length == 0) {
            return cmdResp;
        }
        debug("execute command start : " + commands);
        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder errorMsg2 = null;
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec(BaseConfig.getSuPath());
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped, so {"ls", null} sends only "ls" followed by a newline.
                if (command == null) {
                    continue;
                }
                // getBytes uses the platform default charset.
                os.write(command.getBytes());
                os.writeBytes(COMMAND_LINE_END);
                os.flush();
            }
            // Sending exit ends the input so the process finishes and its output streams reach
            // their end, which the read loops below wait for.
            os.writeBytes(COMMAND_EXIT);
            os.flush();
            errorMsg2 = new StringBuilder();
            successResult = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            errorResult = new BufferedReader(new InputStreamReader(
                    process.getErrorStream()));
            String s;
            // Each line is stored without its line terminator.
            while ((s = successResult.readLine()) != null) {
                resultStringList.add(s);
                debug(" command line item : " + s);
            }
            while ((s = errorResult.readLine()) != null) {
                errorStringList.add(s);
                // Error lines are joined with no separator and used only in the closing debug
                // message.
                errorMsg2.append(s);
                debug(" command line error: " + s);
            }
            // Waited for only after its output is read, so a command with more output than the
            // pipe buffer holds is not blocked before exit.
            result = process.waitFor();

            cmdResp.status = result;
            cmdResp.resultStringList = resultStringList;
            cmdResp.errorStringList = errorStringList;
        } catch (IOException e) {
            cmdResp.status = CommandResponse.STATUS_IO_EXCEPTION;
            e.printStackTrace();
        } catch (Exception e) {
            cmdResp.status = CommandResponse.STATUS_EXCEPTION;
            e.printStackTrace();
        } finally {
            // Streams are closed and the process destroyed on every path, including a normal exit;
            // a failure while closing is only printed.
            try {
                if (os != null) {
                    os.close();
                }
                if (successResult != null) {
                    successResult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }
        // When a failure happens before waitFor, result stays -1, and errorMsg2 prints as null if
        // it was never created.
        debug(String.format(Locale.CHINA,
                "execute command end,errorMsg:%s,and status %d: ", errorMsg2,
                result));
        return cmdResp;
    }

}
