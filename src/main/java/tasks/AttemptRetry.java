package tasks;

public final class AttemptRetry implements F2.b_2 {
    public final m_2 owner;
    public final x2.j event;
    public final int attempt;

    public AttemptRetry(m_2 owner, x2.j event, int attempt) {
        this.owner = owner;
        this.event = event;
        this.attempt = attempt;
    }

    @Override
    public final Object execute() {
        // The next attempt number is recorded; for example, attempt 2 is recorded as 3.
        int nextAttempt = this.attempt + 1;
        this.owner.d.a(this.event, nextAttempt, false);
        return null;
    }
}
