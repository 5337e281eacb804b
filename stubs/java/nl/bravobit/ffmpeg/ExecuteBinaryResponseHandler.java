// Stand-in for bravobit FFmpeg-Android's ExecuteBinaryResponseHandler: callbacks for one ffmpeg
// run, all no-ops unless overridden. FFmpeg calls them on the main thread.
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onStart() { }

    public void onProgress(String message) { }

    public void onSuccess(String message) { }

    public void onFailure(String message) { }

    public void onFinish() { }
}
