/*
 * Frame of a suspended call: it is resumed through invokeSuspend and knows the frame of the caller
 * that waits for its result.
 */
package app.model;

public abstract class SuspendFrame {
    public final SuspendFrame completion;

    protected SuspendFrame(SuspendFrame completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object obj);
}
