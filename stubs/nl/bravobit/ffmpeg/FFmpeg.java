package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Scanner;

/**
 * Replacement of the FFmpeg wrapper library (not served here): runs Debian's ffmpeg program with exactly the
 * argument array the code builds (the program name put in front; nothing added, the arrays already hold -y;
 * its input is closed so it never waits on a key), on a thread of its own. The handler hears, on the main
 * looper: onStart(), onProgress(line) for every line of output (progress lines end in \r), onSuccess(output)
 * when ffmpeg exits with 0 or onFailure(output) otherwise, then onFinish().
 */
public class FFmpeg {
    private static FFmpeg instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Boolean supported;

    /**
     * The context is ignored here, whereas the library uses it to find its bundled binary.
     */
    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Whether the ffmpeg program runs. */
    public boolean isSupported() {
        // Runs the system's ffmpeg, unlike the library, which checks the device CPU and its
        // bundled binary.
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

    public void execute(String[] cmd, FFcommandExecuteResponseHandler handler) {
        String[] args = new String[cmd.length + 1];
        args[0] = "ffmpeg";
        System.arraycopy(cmd, 0, args, 1, cmd.length);
        main.post(handler::onStart);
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
                    main.post(() -> handler.onProgress(line));
                }
                exit = process.waitFor();
            } catch (Exception e) {
                output.append(e);
            }
            String result = output.toString();
            boolean success = exit == 0;
            main.post(() -> {
                if (success) {
                    handler.onSuccess(result);
                } else {
                    handler.onFailure(result);
                }
                handler.onFinish();
            });
        }).start();
    }
}
