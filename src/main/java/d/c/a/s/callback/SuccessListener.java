/*
 * Single callback receiving a Result2 for finished or failed requests.
 */
package d.c.a.s.callback;

import d.c.a.s.response.Result2;

public interface SuccessListener{

    void onSuccess(Result2 result);
}
