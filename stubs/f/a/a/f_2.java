package f.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Scanner;

/**
 * Replacement of the FFmpeg wrapper library (not served here): runs Debian's ffmpeg program with exactly the
 * argument array the code builds (the program name put in front; nothing added, the arrays already hold -y;
 * its input is closed so it never waits on a key), on a thread of its own. The handler hears, on the main
 * looper: G(), a(line) for every line of output (progress lines end in \r), c(output) when ffmpeg exits with
 * 0 or b(output) otherwise, then a().
 */
public class f_2 {
    private static f_2 instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Boolean supported;

    public static f_2 a(Context context) {
        if (instance == null) {
            instance = new f_2();
        }
        return instance;
    }

    /** isSupported: whether the ffmpeg program runs. */
    public boolean a() {
        if (supported == null) {
            try {
                supported = new ProcessBuilder("ffmpeg", "-version").redirectErrorStream(true)
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor() == 0;
            } catch (Exception e) {
                supported = false;
            }
        }
        return supported;
    }

    /** execute */
    public void a(String[] cmd, e_2 handler) {
        String[] args = new String[cmd.length + 1];
        args[0] = "ffmpeg";
        System.arraycopy(cmd, 0, args, 1, cmd.length);
        main.post(handler::G);
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            int exit = -1;
            try {
                Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                process.getOutputStream().close();
                Scanner lines = new Scanner(process.getInputStream()).useDelimiter("[\r\n]+");
                while (lines.hasNext()) {
                    String line = lines.next();
                    output.append(line).append('\n');
                    main.post(() -> handler.a(line));
                }
                exit = process.waitFor();
            } catch (Exception e) {
                output.append(e);
            }
            String result = output.toString();
            boolean success = exit == 0;
            main.post(() -> {
                if (success) {
                    handler.c(result);
                } else {
                    handler.b(result);
                }
                handler.a();
            });
        }).start();
    }
}
