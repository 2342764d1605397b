/*
 * Starts one sh process, writes each command to its stdin followed by exit, and collects the
 * output. Stdout is filtered down to lines containing Processor and a colon, while stderr is
 * gathered on a helper thread. The exit code and both texts come back in a CommandResult. exitCode
 * stays -1 when the input is null or empty, or when anything throws before waitFor returns. The
 * finally block closes the streams and destroys the process.
 */
package com.mivaro.sastatistics.shell;

import com.mivaro.sastatistics.tools.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 执行命令的工具类
 */
public final class ShellUtils {

    public static CommandResult execCommand(String[] commands) {
        int result = -1;
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }
        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped rather than sent, so {"a", null, "b"} writes "a\n" and
                // then "b\n".
                if (command == null) continue;
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // Without the trailing exit the shell would keep waiting on stdin, the stdout loop
            // would never reach end of stream, and the call would hang.
            os.writeBytes("exit\n");
            os.flush();
            successMsg = new StringBuilder();
            errorMsg = new StringBuilder();
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            // stderr is drained on its own thread while stdout is read here, and the exit code is
            // taken after both, so a full pipe never blocks the shell before it exits.
            final BufferedReader errorLines = errorResult;
            final StringBuilder errorText = errorMsg;
            Thread errorDrain = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String s;
                        // Error lines are appended without line breaks, so several lines run
                        // together in errorMsg.
                        while ((s = errorLines.readLine()) != null) {
                            errorText.append(s);
                        }
                    } catch (IOException e) {
                        Logger.d("ShellUtils", e.getMessage(), e);
                    }
                }
            });
            errorDrain.start();
            String s;
            while ((s = successResult.readLine()) != null) {
                // Only lines holding both Processor and a colon count, and all other lines are
                // dropped. Their values after the first colon are appended with no separator, so
                // "Processor : A" and "Processor : B" yield "AB".
                if (s.contains("Processor") && s.contains(":")) {
//                    只获取该行数据中的 ： 后面的
                    successMsg.append(s.substring(s.indexOf(":") + 1).trim());
                }
            }
            errorDrain.join();
            result = process.waitFor();
        } catch (IOException e) {
            Logger.d("ShellUtils", e.getMessage(), e);
        } catch (Exception e) {
            Logger.d("ShellUtils", e.getMessage(), e);
        } finally {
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
                Logger.d("ShellUtils", e.getMessage(), e);
            }
            if (process != null) {
                process.destroy();
            }
        }
        // The texts are null when the shell could not be started or written to before the builders
        // were created, and they may be partial if reading failed midway.
        return new CommandResult(result, successMsg == null ? null : successMsg.toString(), errorMsg == null ? null
                : errorMsg.toString());
    }

    /**
     * result of command
     */
    public static final class CommandResult {
        public int exitCode;
        public String msg;
        public String errorMsg;

        public CommandResult(int exitCode, String msg, String errorMsg) {
            this.exitCode = exitCode;
            this.msg = msg;
            this.errorMsg = errorMsg;
        }
    }
}
