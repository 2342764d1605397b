package com.mivaro.newstatistics.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Runs commands in one "sh" process and returns its exit code and standard output.
 */
final class ShellUtil {

    private ShellUtil() {
    }

    static ShellResult exec(String[] commands) {
        ShellResult result = new ShellResult();
        Process process = null;
        try {
            process = new ProcessBuilder("sh").redirectErrorStream(false).start();
            StringBuilder script = new StringBuilder();
            for (String command : commands) {
                script.append(command).append('\n');
            }
            script.append("exit\n");
            process.getOutputStream().write(script.toString().getBytes("UTF-8"));
            process.getOutputStream().close();
            InputStream in = process.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            result.exitCode = process.waitFor();
            result.output = out.toString("UTF-8");
        } catch (Exception e) {
            Logger.e(e.toString(), e);
        } finally {
            if (process != null) {
                // destroy() also closes the process's stdin, stdout and stderr pipes.
                process.destroy();
            }
        }
        return result;
    }

    static final class ShellResult {
        int exitCode = -1;
        String output;
    }
}
