/*
 * Routes a tasks-API Task completion to an owner chosen by kind; the switch has only a default
 * branch, so every kind casts target to AssistantPickListener and passes it the finished task.
 */
package services;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import delegates.AssistantPickListener;

/**
 * Completion listener for several owners; kind picks the body and target must be of the type that
 * body casts to.
 */
public final class SettingsHost implements OnCompleteListener {
    public final int kind;
    public final Object target;

    public SettingsHost(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onComplete(@NonNull Task task) {
        switch (kind) {
            default:
                // The assistant call finished: its reply or its failure goes to the voice screen.
                ((AssistantPickListener) target).onReply(task);
                return;
        }
    }
}
