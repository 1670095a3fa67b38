/*
 * Step over a shared Value list; Background and Minute rewrite its entries in place.
 */
package com.jalralor.netservice.clock;

import java.util.List;

public interface Process {
    void process(List<Value> values);
}
