/* Stand-in for Fetch2's Func (not served by any registry): a callback that receives one result. */
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}
