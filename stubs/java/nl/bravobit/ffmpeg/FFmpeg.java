// Stand-in for bravobit FFmpeg-Android's FFmpeg: instead of a bundled binary it runs the host's
// `ffmpeg` (found on PATH) via ProcessBuilder on a background thread, with "-y -nostdin" put
// before the given arguments. Callbacks are posted in order to the main looper:
// onStart, onProgress per output line (stderr merged into stdout), onSuccess/onFailure with the
// whole output, onFinish. No binary loading, version checks, timeouts or killing of runs.
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;

    private FFmpeg() { }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    public void execute(String[] cmd, final ExecuteBinaryResponseHandler handler) {
        final List<String> command = new ArrayList<String>();
        command.add("ffmpeg");
        command.add("-y");
        command.add("-nostdin");
        if (cmd != null) {
            command.addAll(Arrays.asList(cmd));
        }
        final Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                post(main, handler, 0, null);
                StringBuilder output = new StringBuilder();
                try {
                    ProcessBuilder pb = new ProcessBuilder(command);
                    pb.redirectErrorStream(true);
                    Process process = pb.start();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(process.getInputStream(), "UTF-8"));
                    try {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            output.append(line).append('\n');
                            post(main, handler, 1, line);
                        }
                    } finally {
                        reader.close();
                    }
                    int exit = process.waitFor();
                    post(main, handler, exit == 0 ? 2 : 3, output.toString());
                } catch (IOException e) {
                    post(main, handler, 3, String.valueOf(e.getMessage()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    post(main, handler, 3, output.toString());
                }
                post(main, handler, 4, null);
            }
        }, "ffmpeg-stand-in");
        worker.setDaemon(true);
        worker.start();
    }

    /** kind: 0 start, 1 progress, 2 success, 3 failure, 4 finish. */
    private static void post(Handler main, final ExecuteBinaryResponseHandler handler,
            final int kind, final String message) {
        if (handler == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                switch (kind) {
                    case 0: handler.onStart(); break;
                    case 1: handler.onProgress(message); break;
                    case 2: handler.onSuccess(message); break;
                    case 3: handler.onFailure(message); break;
                    default: handler.onFinish(); break;
                }
            }
        });
    }
}
