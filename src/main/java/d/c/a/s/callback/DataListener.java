/*
 * Callback that receives one converted data item of type R.
 */
package d.c.a.s.callback;

public interface DataListener<R> {


    void onData(R data);
}
