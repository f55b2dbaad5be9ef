// Stand-in for an internal class of Firebase Crashlytics (firebase-crashlytics, not served), under the name
// the app's merged class ProgressChangeListener uses: its utilities' wait for a task, allowed on the main
// thread (3 s there, 4 s elsewhere).
package crash;

import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class LayoutFragment {
    public static <T> T await(Task<T> task) throws InterruptedException, TimeoutException {
        CountDownLatch latch = new CountDownLatch(1);
        task.continueWith(Runnable::run, t -> {
            latch.countDown();
            return null;
        });
        if (Looper.getMainLooper() == Looper.myLooper()) {
            latch.await(3, TimeUnit.SECONDS);
        } else {
            latch.await(4, TimeUnit.SECONDS);
        }
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.isCanceled()) {
            throw new CancellationException("Task is already canceled");
        }
        if (task.isComplete()) {
            throw new IllegalStateException(task.getException());
        }
        throw new TimeoutException();
    }
}
