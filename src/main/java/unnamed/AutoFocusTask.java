/*
 * Delayed retry step of the autofocus loop: sleeps one second off the main thread, then asks the
 * manager for the next focus round; an interrupt skips that request.
 */
package unnamed;

import android.os.AsyncTask;

final class AutoFocusTask extends AsyncTask<Object, Object, Object> {

    final Camera1AutoFocusManager manager;
    AutoFocusTask (Camera1AutoFocusManager manager) { this.manager = manager; }

    @Override
    protected Object doInBackground(Object... voids) {
        try {
            Thread.sleep(1000L);
            manager.startAutoFocus();
        } catch (InterruptedException ignored) {}
        return null;
    }
}
