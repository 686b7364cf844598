// Stand-in for com.tonyodev.fetch2core.Func of the Fetch download manager: a result callback.
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}
