/*
 * Base for sports statistics queries over a date range. The constructor takes the sport type from
 * the data source, and execute2 builds the request parameters before calling the subclass's
 * runTask. The parameters hold the sport type, the start and end dates as DATE_FORMAT text, and
 * the data source's common parameters. runTask must not run before beforeExecute has filled
 * nameValuePairs.
 */
package com.mivaro.health.database.sync.sportsquery;

import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.sportsstats.BaseSportsStatistics;
import com.mivaro.health.database.sports.SportsBaseTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * func: abstract query data task class
 */

public abstract class SportsQueryTask extends SportsBaseTask {
    protected BaseSportsStatistics dataSource;
    protected Date startDate;
    protected Date endDate;
    protected List<NameValuePair> nameValuePairs;

    public SportsQueryTask(BaseSportsStatistics dataSource, Date startDate, Date endDate, SyncCallback callback) {
        super(callback);
        this.dataSource = dataSource;
        this.startDate = startDate;
        this.endDate = endDate;
        // dataSource must be non-null here, since its data type is read at once.
        this.sportType = dataSource.getDataType();
    }

    @Override
    public void execute2() {
        beforeExecute();
        runTask();
    }

    @Override
    public void beforeExecute() {
        // A fresh list on each run stops parameters from an earlier execution from piling up.
        nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair(KeyNames.keySportType, sportType + ""));
        nameValuePairs.add(new BasicNameValuePair(KeyNames.keyStart, DateUtils2.format(startDate, DateUtils2.DATE_FORMAT)));
        nameValuePairs.add(new BasicNameValuePair(KeyNames.keyEnd, DateUtils2.format(endDate, DateUtils2.DATE_FORMAT)));
        nameValuePairs.addAll(dataSource.getCommonParams());
    }

    @Override
    public abstract void runTask();

}
