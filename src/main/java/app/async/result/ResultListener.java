/*
 * Defines a callback that receives a finished result of type R.
 */
package app.async.result;

public interface ResultListener<R extends Result> {

    void onResult(R r);
}
