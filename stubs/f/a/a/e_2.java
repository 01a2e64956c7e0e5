package f.a.a;

/** Stand-in for the FFmpeg wrapper's response handler (not served here); see {@link f_2} for the order of calls. */
public interface e_2 {
    /** start */
    void G();

    /** each line of ffmpeg's output */
    void a(String line);

    /** failure, with the whole output */
    void b(String output);

    /** success, with the whole output */
    void c(String output);

    /** finish */
    void a();
}
