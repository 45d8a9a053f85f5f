package unnamed;

public interface Callback<T> {
    /**
     * Shared callback that ignores both success and failure.
     */
    Callback NO_OP = new NoOpCallback();

    /**
     * <p>
     * 成功回调
     * </p>
     */
    void onSuccess(T result);

    /**
     * <p>
     * 错误回调
     * </p>
     */
    void onFailure(Exception error);
}
