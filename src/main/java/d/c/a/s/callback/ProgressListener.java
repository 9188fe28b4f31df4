/*
 * Pair of callbacks marking the start and the end of a request.
 */
package d.c.a.s.callback;

public interface ProgressListener{
    /**
     * 请求开始
     */
    void onStart();
    /**
     * 请求完成
     */
    void onFinish();
}
