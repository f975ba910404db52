/*
 * A service whose call waits for one value, written as the state machine that ContinuationWrapper
 * resumes.
 */
package app.model;

public final class SuspendingService {
    /** What process returns while the call waits to be resumed. */
    public static final Object SUSPENDED = new Object();

    /**
     * Runs the call from the frame's label, the resumed bit cleared. Label 0 starts it: the frame
     * captures a holder and the call suspends. Label 1, after the frame was resumed, reads the
     * value that the frame recorded, keeps it in the holder and hands it to the caller's frame,
     * or returns it where there is none.
     */
    public Object process(ContinuationWrapper frame) {
        frame.label &= Integer.MAX_VALUE;
        if (frame.label == 0) {
            frame.pending = new CapturedValue();
            frame.label = 1;
            return SUSPENDED;
        }
        frame.pending.value = frame.result;
        return frame.completion == null ? frame.result : frame.completion.invokeSuspend(frame.result);
    }
}
