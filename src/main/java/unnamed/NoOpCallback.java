/*
 * Callback that ignores both success results and errors; Callback.NO_OP holds the shared instance.
 */
package unnamed;

public class NoOpCallback implements Callback<Object> {

    NoOpCallback() {
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(Exception error) {
    }
}
