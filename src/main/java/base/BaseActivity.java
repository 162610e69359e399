/*
 * Base activity that posts delayed tasks on the main looper and drops any still pending when it is
 * destroyed.
 */
package base;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task on the main looper after the delay, unless the activity is destroyed first.
     */
    protected void runDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message of this handler, so no delayed
        // task runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
