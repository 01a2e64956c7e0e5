package com.daasuu.mp4compose.composer;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.daasuu.mp4compose.filter.GlLutFilter;

import nl.bravobit.ffmpeg.FFcommandExecuteResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Replacement of Mp4Composer (not served here): re-encodes the video at the source path into the destination
 * path with Debian's ffmpeg, through the FFmpeg wrapper nl.bravobit.ffmpeg.FFmpeg (off the main thread, callbacks on the
 * main looper). It keeps [trimStartMs, trimEndMs) of the source when {@link #trim} set them (trimEndMs 0: to the
 * end) and passes the frames through the LUT of the {@link #filter} when set (written as a .cube file for
 * ffmpeg's lut3d). The {@link #listener} hears the progress (0..1, from ffmpeg's time= lines), then completion
 * once the output file is there, or failure.
 */
public class Mp4Composer {
    private final String source;
    private final String destination;
    private long trimStartMs;
    private long trimEndMs;
    private Listener listener;
    private GlLutFilter filter;

    public interface Listener {
        void onCompleted();

        /** 0..1 */
        void onProgress(double progress);

        void onFailed(Exception exception);
    }

    public Mp4Composer(String srcPath, String destPath) {
        source = srcPath;
        destination = destPath;
    }

    public Mp4Composer trim(long trimStartMs, long trimEndMs) {
        this.trimStartMs = trimStartMs;
        this.trimEndMs = trimEndMs;
        return this;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Mp4Composer filter(GlLutFilter filter) {
        this.filter = filter;
        return this;
    }

    public Mp4Composer start() {
        new Thread(() -> {
            File cube = new File(destination + ".cube");
            List<String> args = new ArrayList<>(Arrays.asList("-y", "-ss", trimStartMs / 1000.0 + "", "-i", source));
            if (trimEndMs > 0) {
                args.addAll(Arrays.asList("-t", (trimEndMs - trimStartMs) / 1000.0 + ""));
            }
            try {
                if (filter != null) {
                    writeCube(filter.lut, cube);
                    args.addAll(Arrays.asList("-vf", "lut3d=" + cube.getPath()));
                }
            } catch (Exception e) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onFailed(e));
                return;
            }
            args.addAll(Arrays.asList("-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-c:a", "aac", destination));
            FFmpeg.getInstance(null).execute(args.toArray(new String[0]), new FFcommandExecuteResponseHandler() {
                double length = (trimEndMs - trimStartMs) / 1000.0;

                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(String line) {
                    int at = line.indexOf("Duration: ");
                    if (at >= 0 && length <= 0) {
                        length = seconds(line.substring(at + 10).split(",")[0]) - trimStartMs / 1000.0;
                    }
                    at = line.indexOf("time=");
                    if (at >= 0 && length > 0) {
                        listener.onProgress(Math.max(0, Math.min(1, seconds(line.substring(at + 5).split(" ")[0]) / length)));
                    }
                }

                @Override
                public void onFailure(String output) {
                    cube.delete();
                    listener.onFailed(new Exception(output.substring(Math.max(0, output.length() - 1000))));
                }

                @Override
                public void onSuccess(String output) {
                    if (new File(destination).length() > 0) {
                        cube.delete();
                        listener.onCompleted();
                    } else {
                        onFailure(output);
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        }).start();
        return this;
    }

    /** HH:MM:SS.cc as seconds; 0 for what is not a time (N/A). */
    static double seconds(String time) {
        try {
            String[] parts = time.split(":");
            return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Double.parseDouble(parts[2]);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Writes the LUT bitmap as a .cube file: a square LUT of side N (N^3 pixels, 64 for 512x512) in N-pixel tiles,
     * blue b in the tile at column b % columns and row b / columns, red along x and green along y inside it
     * (the layout image.lut.LutIndexer.SquareIndexer reads); the .cube lists red fastest, then green, then blue.
     */
    static void writeCube(Bitmap lut, File file) throws Exception {
        int width = lut.getWidth(), height = lut.getHeight();
        int side = (int) Math.round(Math.cbrt((double) width * height)), columns = width / side;
        int[] pixels = new int[width * height];
        lut.getPixels(pixels, 0, width, 0, 0, width, height);
        StringBuilder text = new StringBuilder("LUT_3D_SIZE " + side + "\n");
        for (int b = 0; b < side; b++) {
            for (int g = 0; g < side; g++) {
                for (int r = 0; r < side; r++) {
                    int color = pixels[((b / columns) * side + g) * width + (b % columns) * side + r];
                    text.append((color >> 16 & 255) / 255f).append(' ').append((color >> 8 & 255) / 255f).append(' ')
                            .append((color & 255) / 255f).append('\n');
                }
            }
        }
        Files.write(file.toPath(), text.toString().getBytes());
    }
}
