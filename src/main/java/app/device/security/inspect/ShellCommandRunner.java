/*
 * Runs one command line through sh, or through su when root is asked, and returns its standard
 * output decoded as UTF-8, or null when anything fails.
 */
package app.device.security.inspect;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 执行shell命令
 */
public class ShellCommandRunner {

    public static class CommandResult {
        public String output;
    }

    public static CommandResult run(String command, boolean root) {
        try {
            // The command goes in as a single -c argument, so the shell itself parses pipes,
            // redirects and quoting.
            Process process = Runtime.getRuntime().exec(new String[]{root ? "su" : "sh", "-c", command});
            InputStream in = process.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Output is read to end of stream before waiting, and the exit status is not looked
            // at, so a failing command still yields its output.
            process.waitFor();
            CommandResult result = new CommandResult();
            result.output = out.toString("UTF-8");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Failure to start, read or wait, including interruption, gives null, so callers must
        // check for null.
        return null;
    }
}
