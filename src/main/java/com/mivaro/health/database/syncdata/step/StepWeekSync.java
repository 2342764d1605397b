/*
 * Serves step data grouped into week-based ranges for one user, backed by the local StepWeekData
 * table. spanStepData moves both bounds to week starts and then, on the executor, splits the range
 * at the start of today. Rows from today on come from queryDb, and earlier rows come from a local
 * table query. The two lists are joined oldest-first and handed to the caller on the main thread.
 * spanStepDataForced downloads a range from the server, converts it and, on the executor, can wipe
 * the user's rows before saving the download.
 */
package com.mivaro.health.database.syncdata.step;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.SportCalculateBean;
import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.dao.EntityDao2;
import com.mivaro.health.database.dao.StepWeekDataDao;
import com.mivaro.health.database.daoentity.step.StepMergedRecord;
import com.mivaro.health.database.daoentity.step.StepWeekData;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncErrorMessages;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.step.StepWeekDataRespBean;
import com.mivaro.health.httplib.request.action.StepWeekDataRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 运动周报表步数同步逻辑
 */
public class StepWeekSync extends StepDataSyncBase<StepWeekData> implements StepDataSpanSync {
	/**
	 * Log tag built from the shared config prefix plus the runtime class's simple name, so a
	 * subclass logs under its own name.
	 */
	private String tag = SportHealthConfig.prefix + getClass().getSimpleName();
	/**
	 * Used only by saveWeekData; reads and deletes go through daoSession instead.
	 */
	private EntityDao2<StepWeekData> weekDao;

	public StepWeekSync() {
		weekDao = new EntityDao<StepWeekData>(StepWeekData.class);
	}

	@Override
	public void spanStepData(
			final String userId,
			final String deviceId,
			final String ownerId,
			final Date beginTime,
			final Date endTime,
			final int interval,
			final SyncCallback callback
	) {
		// Both bounds become the start of their week, so callers may pass any instant within a
		// week.
		final Date startDay = DateUtils2.startOfWeek(beginTime);
		final Date endDay = DateUtils2.startOfWeek(endTime);
		final long todayStart = DateUtils2.getTodayStart();
		// Every branch runs on the executor, and results reach the caller through mainHandler,
		// either posted directly or through MainThreadCallback.
		executor.submit(new Runnable() {
			@Override
			public void run() {
				//特殊情况，如果开始时间晚于今天开始
				if (startDay.getTime() >= todayStart) {
					queryDb(userId, deviceId, ownerId, startDay, new Date(endDay.getTime() + 86400000L - 1), interval, new MainThreadCallback(callback));
					return;
				}
				// The range straddles today. Rows from today on are read first and kept as
				// lastList. The history before todayStart is read next, and lastList is appended
				// after it, so the list stays in ascending time order.
				if (endDay.getTime() >= todayStart) {
					//查询今天及以后的数据
					queryDb(userId, deviceId, ownerId, new Date(todayStart), new Date(endDay.getTime() + 86400000L - 1), interval, new SyncCallback() {
						@Override
						public void doSuccess(final Object obj) {
							final List<StepWeekData> lastList = (List<StepWeekData>) obj;
							//查询历史数据
							fetchRemote(userId, deviceId, ownerId, startDay, new Date(todayStart - 1), new SyncCallback() {
								@Override
								public void doSuccess(Object obj) {
									List<StepWeekData> result = (List<StepWeekData>) obj;
									if (result != null) {
										// Appends to the list returned by the table query, then
										// posts that same list.
										result.addAll(lastList);
										mainHandler.post(new SuccessTask<List<StepWeekData>>(result, callback));
									} else {
										mainHandler.post(new SuccessTask<List<StepWeekData>>(lastList, callback));
									}
								}

								@Override
								public void doFail(Exception e, String errMsg) {
									DebugLogger.logDebug(tag, "查询失败1");
									// A failed history read is only logged; the caller still gets
									// today's rows as a success.
									mainHandler.post(new SuccessTask<List<StepWeekData>>(lastList, callback));
								}
							});
						}

						@Override
						public void doFail(Exception e, String errMsg) {
							DebugLogger.logDebug(tag, "查询失败2");
							// Only a failure of the from-today query reaches the caller as a
							// failure.
							mainHandler.post(new FailureTask(e, errMsg, callback));
						}
					});
					return;
				}
				//历史数据
				fetchRemote(userId, deviceId, ownerId, startDay, endDay, new MainThreadCallback(callback));
			}
		});
	}

	/**
	 * 按天合并步数
	 */
	@Override
	protected void calculateHourly(String userId, String deviceId, String ownerId, List<StepMergedRecord> source,
								   List<StepWeekData> result, Date startDay, Date endDay) {
		//计算结果
        long startDayTmp = startDay.getTime();
        // Emits one StepWeekData per day from startDay to endDay inclusive. For example, startDay
        // at day 1 00:00 and endDay at day 3 00:00 give three rows, each running from startDayTmp
        // to one millisecond before the next day.
        while (startDayTmp <= endDay.getTime()) {
	        StepWeekData data = new StepWeekData();
	        data.setBeginTime(new Date(startDayTmp));
	        data.setEndTime(new Date(startDayTmp + DAY_MILLIS - 1));
	        data.setUserId(userId);
	        data.setDeviceId(deviceId);
	        data.setOwnerId(ownerId);

	        // The start of the next day is the cutoff handed to sumSteps.
	        long stepCount = sumSteps(new Date(startDayTmp + DAY_MILLIS), source);
	        data.setStepCount(stepCount);
	        //添加结果
	        result.add(data);
	        startDayTmp += DAY_MILLIS;
        }
	}

	/**
	 * 按天合并距离
	 */
	@Override
	protected void calculateDaily(String userId, String deviceId, String ownerId, List<StepMergedRecord> source,
		                            List<StepWeekData> result, Date startDay, Date endDay) {
		//计算结果
		long startDayTmp = startDay.getTime();
		// Same daily walk as calculateHourly, but only the distance field is filled, from
		// sumDistance.
		while (startDayTmp <= endDay.getTime()) {
			StepWeekData data = new StepWeekData();
			data.setBeginTime(new Date(startDayTmp));
			data.setEndTime(new Date(startDayTmp + DAY_MILLIS - 1));
			data.setUserId(userId);
			data.setDeviceId(deviceId);
			data.setOwnerId(ownerId);

			float distance = sumDistance(new Date(startDayTmp + DAY_MILLIS), source);
			data.setDistance(distance);
			//添加结果
			result.add(data);
			startDayTmp += DAY_MILLIS;
		}
	}

	/**
	 * 按天合并卡路里
     */
	@Override
	protected void calculateWeekly(String userId, String deviceId, String ownerId, List<StepMergedRecord> source,
                                   List<StepWeekData> result, Date startDay, Date endDay) {
		//计算结果
        long startDayTmp = startDay.getTime();
        // Same daily walk; only the calorie field is set, from sumCalorie.
        while (startDayTmp <= endDay.getTime()) {
	        StepWeekData data = new StepWeekData();
	        data.setBeginTime(new Date(startDayTmp));
	        data.setEndTime(new Date(startDayTmp + DAY_MILLIS - 1));
	        data.setUserId(userId);
	        data.setDeviceId(deviceId);
	        data.setOwnerId(ownerId);

	        float caloire = sumCalorie(new Date(startDayTmp + DAY_MILLIS), source);
	        data.setCalorie(caloire);
	        //添加结果
	        result.add(data);
	        startDayTmp += DAY_MILLIS;
        }
	}

	/**
	 * 按天合并
     */
	@Override
	protected void calculateMonthly(String userId, String deviceId, String ownerId, List<StepMergedRecord> source,
                                    List<StepWeekData> result, Date startDay, Date endDay) {
		// One bean is reused for every day, and its totals are copied into the row right after
		// each calculateTotals call.
		SportCalculateBean calculateBean = new SportCalculateBean();
		//计算结果
        long startDayTmp = startDay.getTime();
        while (startDayTmp <= endDay.getTime()) {
	        StepWeekData data = new StepWeekData();
	        data.setBeginTime(new Date(startDayTmp));
	        data.setEndTime(new Date(startDayTmp + DAY_MILLIS - 1));
	        data.setUserId(userId);
	        data.setDeviceId(deviceId);
	        data.setOwnerId(ownerId);
	        //当天运动数据
	        calculateTotals(calculateBean, new Date(startDayTmp + DAY_MILLIS), source);
	        data.setStepCount(calculateBean.totalStep);
            data.setDistance(calculateBean.totalDistance);
            data.setCalorie(calculateBean.totalConsume);
	        //添加结果
	        result.add(data);
	        startDayTmp += DAY_MILLIS;
        }
	}

	@Override
	public void fetchRemote(String userId, String deviceId, String ownerId, Date startDay, Date endDay, SyncCallback callback) {
		// Reads the local table, not the network. It selects rows for userId (matched through
		// getTableDao) whose beginTime lies between the bounds inclusive, oldest first. The
		// callback runs on the calling thread, and any exception, including one thrown by
		// doSuccess, goes to doFail with the local-read message.
		try {
			//查询数据
			QueryBuilder<StepWeekData> qb = daoSession.getStepWeekDataDao().queryBuilder()
					.where(getTableDao(StepWeekDataDao.Properties.userIdColumn, userId))
					.where(StepWeekDataDao.Properties.beginTimeColumn.between(startDay, endDay))
					.orderAsc(StepWeekDataDao.Properties.beginTimeColumn);

			List<StepWeekData> result = qb.build().list();
			if (callback != null) {
				callback.doSuccess(result);
			}
		} catch (Exception e) {
			if (callback != null) {
				callback.doFail(e, SyncErrorMessages.LOCAL_GET_SPORT_WEEK_FAILED);
			}
		}
	}

	@Override
	public void spanStepDataForced(final boolean delete, final String userId, final String deviceId, final String ownerId,
								final Date startDay, final Date endDay, final SyncCallback callback) {
		//请求参数
		List<NameValuePair> params = new ArrayList<>();
		// Both bounds are sent as DATE_PATTERN strings, followed by getCommonParams().
		params.add(new BasicNameValuePair(KeyNames.keyStart, DateUtils2.format(startDay, DateUtils2.DATE_PATTERN)));
		params.add(new BasicNameValuePair(KeyNames.keyEnd, DateUtils2.format(endDay, DateUtils2.DATE_PATTERN)));
		params.addAll(getCommonParams());
		//发起请求
		new StepWeekDataRequest(params, new ResultCallback() {
			@Override
			public void onSuccess(String jsonStr) {
				//解析数据
				Gson gsonQuery = new Gson();
				java.lang.reflect.Type type = new TypeToken<HealthBaseRespBean<StepWeekDataRespBean>>(){}.getType();
				// Gson needs the TypeToken to keep the generic StepWeekDataRespBean type inside
				// HealthBaseRespBean.
				HealthBaseRespBean<StepWeekDataRespBean> fullBean = gsonQuery.fromJson(jsonStr, type);
				//校验结果
				if (!DataUtil2.checkResponseBean(fullBean, callback)) {
					// When the check fails, the method stops here and nothing is saved; the
					// callback was handed to checkResponseBean.
					return;
				}
				//解析
				final List<StepWeekData> result = DataUtil2.toStepWeekData(fullBean.getData());

				//执行数据更新
				replaceLocalWeekData(delete, userId, result, callback);
			}

			@Override
			public void onFailure(String jsonStr) {
				if (callback != null) {
					// The raw response text serves as both the exception message and errMsg.
					callback.doFail(new Exception(jsonStr), jsonStr);
				}
			}
		}).execute();
	}

	/**
	 * 更新周数据
     */
	private void replaceLocalWeekData(final boolean delete, final String userId, final List<StepWeekData> result, final SyncCallback callback) {
		executor.submit(new Runnable() {
			@Override
			public void run() {
				//清理脏数据
				if (delete) {
					try {
						//删除全部周运动数据
						QueryBuilder<StepWeekData> qb = daoSession.getStepWeekDataDao().queryBuilder()
								.where(getTableDao(StepWeekDataDao.Properties.userIdColumn, userId));
						List<StepWeekData> datas = qb.build().list();
						daoSession.getStepWeekDataDao().deleteInTx(datas);
					} catch (Exception ex) {
						ex.printStackTrace();
						DebugLogger.logDebug(tag, "清理周报表数据库异常");
					}
				}
				//保存数据
				saveWeekData(result, new SyncCallback() {
					@Override
					public void doSuccess(Object obj) {
						//回调
						DebugLogger.logDebug(tag, "运动周报表更新成功");
						// Both save outcomes post SuccessTask with the downloaded list, so a save
						// failure shows only in the log.
						mainHandler.post(new SuccessTask<List<StepWeekData>>(result, callback));
					}

					@Override
					public void doFail(Exception e, String errMsg) {
						DebugLogger.logDebug(tag, "运动周报表更新失败");
						mainHandler.post(new SuccessTask<List<StepWeekData>>(result, callback));
					}
				});
			}
		});
	}

	/**
	 * 保存周数据
	 */
	public void saveWeekData(final List<StepWeekData> result, final SyncCallback callback) {
		//保存
		weekDao.saveAll(result, new EntityDao2.DaoCallback(){
			@Override
			public void onSuccess(final Object obj) {
				// saveAll's outcome is posted through mainHandler. replaceLocalWeekData's callback
				// then posts again, so the final caller runs after two main-thread hops.
				mainHandler.post(new SuccessTask<>(obj, callback));
			}

			@Override
			public void onError(final Exception e) {
				mainHandler.post(new FailureTask(e, SyncErrorMessages.LOCAL_UPDATE_SPORT_DAY_TABLE_FAILED, callback));
			}
		});
	}

}
