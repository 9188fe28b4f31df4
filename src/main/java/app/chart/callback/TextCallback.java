/*
 * One-method callback that delivers a text message, so it can be passed as a lambda.
 */
package app.chart.callback;

public interface TextCallback {
    void onMessage(String text);
}
