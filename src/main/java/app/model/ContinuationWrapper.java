/*
 * Holds the resumable frame for a suspending call on a SuspendingService. invokeSuspend records
 * the resumed value and passes this same frame back to the owner's process method so the call can
 * continue.
 */
package app.model;

public final class ContinuationWrapper extends SuspendFrame {
    public Object result;
    public final SuspendingService owner;
    public int label;
    public CapturedValue pending;

    public ContinuationWrapper(SuspendingService service, SuspendFrame completion) {
        super(completion);
        this.owner = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as resumed so the owner continues from the saved label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.process(this);
    }
}
