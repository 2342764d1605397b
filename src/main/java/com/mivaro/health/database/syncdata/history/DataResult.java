/*
 * SportsDataRepository subclass that also implements FailResult and sets the inherited dataType to
 * 0.
 */
package com.mivaro.health.database.syncdata.history;

import com.mivaro.health.database.syncdata.sports.SportsDataRepository;

public class DataResult extends SportsDataRepository implements FailResult {

    public DataResult() {
        super();
        this.dataType = 0;
    }
}
