package nl.bravobit.ffmpeg;

/** Stand-in for the FFmpeg wrapper's response handler (not served here); see {@link FFmpeg} for the order of calls. */
public interface FFcommandExecuteResponseHandler {
    void onStart();

    /** each line of ffmpeg's output */
    void onProgress(String line);

    /** with the whole output */
    void onFailure(String output);

    /** with the whole output */
    void onSuccess(String output);

    void onFinish();
}
