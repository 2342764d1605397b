/*
 * Serves step data grouped by calendar month for one user, backed by the local StepYearData table.
 * periodStepData moves both bounds to month starts and, on the executor, splits the range at the
 * current month's start. The current month onward comes from queryDb and earlier months from a
 * local table query; the lists are joined oldest-first and delivered on the main thread. The
 * calculate overrides and accumulate helpers turn a time-sorted StepMergedRecord list into one row
 * per month by consuming records from its head. periodStepDataForced downloads a range, converts
 * it and can wipe the user's rows before saving.
 */
package com.mivaro.health.database.syncdata.step;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.SportCalculateBean;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.dao.EntityDao2;
import com.mivaro.health.database.dao.StepYearDataDao;
import com.mivaro.health.database.daoentity.step.StepMergedRecord;
import com.mivaro.health.database.daoentity.step.StepYearData;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncErrorMessages;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.step.StepYearDataRespBean;
import com.mivaro.health.httplib.request.action.StepYearDataRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * 运动年度表数据同步逻辑
 */
public class StepYearSync extends StepDataSyncBase<StepYearData> implements StepDataPeriodSync {
	/**
	 * Used only by saveYearData; queries and deletes use daoSession.
	 */
	private EntityDao2<StepYearData> yearDao;

	public StepYearSync() {
		yearDao = new EntityDao<StepYearData>(StepYearData.class);
	}

	/**
	 * 查询年度数据
     */
	@Override
	public void periodStepData(final String userId, final String deviceId, final String ownerId,
									Date startDay, Date endDay, final int period, final SyncCallback callback) {
		// Bounds become the first instant of their month; todayStart here holds the current
		// month's start, not today's.
		final Date startTime = DateUtils2.startOfMonth(startDay);
		final Date endTime = DateUtils2.startOfMonth(endDay);
		final long todayStart = DateUtils2.getCurrentMonthStart();
		executor.submit(new Runnable() {
			@Override
			public void run() {
				//特殊情况，如果开始时间晚于今天开始
				if (startTime.getTime() >= todayStart) {
					// The upper bound is the last millisecond of endTime's month. For a 30-day
					// month, 30*24*3600 is 2592000 and stays within int range until the 1000L
					// factor makes it long, giving 2592000000 minus 1 ms past endTime.
					queryDb(userId, deviceId, ownerId, startTime, new Date(endTime.getTime() + DateUtils2.getDaysOfMonth(endTime) * 24 * 3600 * 1000L - 1), period, new MainThreadCallback(callback));
					return;
				}
				// The range reaches into the current month. That part is read first, then earlier
				// months, and the current part is appended last to keep ascending order.
				if (endTime.getTime() >= todayStart) {
					//包含当天
					queryDb(userId, deviceId, ownerId, new Date(todayStart), new Date(endTime.getTime() + DateUtils2.getDaysOfMonth(endTime) * 24 * 3600 * 1000L - 1), period, new SyncCallback() {
						@Override
						public void doSuccess(final Object obj) {
							final List<StepYearData> lastList = (List<StepYearData>) obj;
							//查询历史数据
							fetchRemote(userId, deviceId, ownerId, startTime, new Date(todayStart - 1), new SyncCallback() {
								@Override
								public void doSuccess(Object obj) {
									List<StepYearData> result = (List<StepYearData>) obj;
									if (result != null) {
										result.addAll(lastList);
										mainHandler.post(new SuccessTask<List<StepYearData>>(result, callback));
									} else {
										mainHandler.post(new SuccessTask<List<StepYearData>>(lastList, callback));
									}

								}

								@Override
								public void doFail(Exception e, String errMsg) {
									DebugLogger.logDebug(logTag, "查询失败1");
									// A failed history read is only logged and returns the
									// current-month rows as a success.
									mainHandler.post(new SuccessTask<List<StepYearData>>(lastList, callback));
								}
							});
						}

						@Override
						public void doFail(Exception e, String errMsg) {
							DebugLogger.logDebug(logTag, "查询失败2");
							// Only a failure of the current-month query reaches the caller as a
							// failure.
							mainHandler.post(new FailureTask(e, errMsg, callback));
						}
					});
					return;
				}
				//查询历史数据
				fetchRemote(userId, deviceId, ownerId, startTime, endTime, new MainThreadCallback(callback));
			}
		});
	}

	/**
	 * 按月合并步数
	 */
	@Override
	protected void calculateHourly(String userId, String deviceId, String ownerId, List<StepMergedRecord> source,
                                    List<StepYearData> result, Date startDay, Date endDay) {
		// One bean serves every month; accumulateSteps clears it at the start of each call.
		SportCalculateBean calculateBean = new SportCalculateBean();
		//计算结果
		long startDayTmp = startDay.getTime();
		// Each pass emits one month. A start on the first of a 31-day month advances by 31 days,
		// the row ends one millisecond before the next month's start, and the loop continues while
		// that new start is not after endDay.
		while (startDayTmp <= endDay.getTime()) {
			StepYearData yearData = new StepYearData();
			yearData.setBeginTime(new Date(startDayTmp));
			startDayTmp += DateUtils2.getDaysOfMonthAt(startDayTmp) * DAY_MILLIS;
			yearData.setEndTime(new Date(startDayTmp - 1));
			yearData.setUserId(userId);
			yearData.setDeviceId(deviceId);
			yearData.setOwnerId(ownerId);

			//计算步数相关参数
			accumulateSteps(calculateBean, new Date(startDayTmp), source);
			yearData.setStepCount(calculateBean.totalStep);
			yearData.setStepCountAvg(calculateBean.avgStep);
			yearData.setDayCount(calculateBean.dayCount);
			//添加结果
			result.add(yearData);
		}
	}

	/**
	 * 按月合并距离
	 */
	@Override
	protected void calculateDaily(String userId, String deviceId, String ownerId, List<StepMergedRecord> source,
									List<StepYearData> result, Date startDay, Date endDay) {
		SportCalculateBean calculateBean = new SportCalculateBean();
		//计算结果
		long startDayTmp = startDay.getTime();
		// Same month walk as calculateHourly; accumulateDistances supplies the total, average and
		// day count for distance.
		while (startDayTmp <= endDay.getTime()) {
			StepYearData yearData = new StepYearData();
			yearData.setBeginTime(new Date(startDayTmp));
			startDayTmp += DateUtils2.getDaysOfMonthAt(startDayTmp) * DAY_MILLIS;
			yearData.setEndTime(new Date(startDayTmp - 1));
			yearData.setUserId(userId);
			yearData.setDeviceId(deviceId);
			yearData.setOwnerId(ownerId);

			//计算距离相关参数
			accumulateDistances(calculateBean, new Date(startDayTmp), source);
			yearData.setDistance(calculateBean.totalDistance);
			yearData.setDistanceAvg(calculateBean.avgDistance);
			yearData.setDayCount(calculateBean.dayCount);
			//添加结果
			result.add(yearData);
		}
	}

	/**
	 * 按月合并卡路里
	 */
	@Override
	protected void calculateWeekly(String userId, String deviceId, String ownerId, List<StepMergedRecord> source,
									List<StepYearData> result, Date startDay, Date endDay) {
		SportCalculateBean calculateBean = new SportCalculateBean();
		//计算结果
		long startDayTmp = startDay.getTime();
		// Same month walk; accumulateCalories supplies the calorie total, average and day count.
		while (startDayTmp <= endDay.getTime()) {
			StepYearData yearData = new StepYearData();
			yearData.setBeginTime(new Date(startDayTmp));
			startDayTmp += DateUtils2.getDaysOfMonthAt(startDayTmp) * DAY_MILLIS;
			yearData.setEndTime(new Date(startDayTmp - 1));
			yearData.setUserId(userId);
			yearData.setDeviceId(deviceId);
			yearData.setOwnerId(ownerId);

			//计算卡路里相关参数
			accumulateCalories(calculateBean, new Date(startDayTmp), source);
			yearData.setCalorie(calculateBean.totalConsume);
			yearData.setCalorieAvg(calculateBean.avgConsume);
			yearData.setDayCount(calculateBean.dayCount);
			//添加结果
			result.add(yearData);
		}
	}

	/**
	 * 按月合并
	 */
	@Override
	protected void calculateMonthly(String userId, String deviceId, String ownerId, List<StepMergedRecord> srcList,
			List<StepYearData> destList, Date startDay, Date endDay) {
		SportCalculateBean calculateBean = new SportCalculateBean();
		//计算结果
		long startDayTmp = startDay.getTime();
		// Same month walk, filling all three totals and averages from one calculateTotals call per
		// month.
		while (startDayTmp <= endDay.getTime()) {
			StepYearData yearData = new StepYearData();
			yearData.setBeginTime(new Date(startDayTmp));
			startDayTmp += DateUtils2.getDaysOfMonthAt(startDayTmp) * DAY_MILLIS;
			yearData.setEndTime(new Date(startDayTmp - 1));
			yearData.setUserId(userId);
			yearData.setDeviceId(deviceId);
			yearData.setOwnerId(ownerId);

			//计算参数
			calculateTotals(calculateBean, new Date(startDayTmp), srcList);
			yearData.setStepCount(calculateBean.totalStep);
			yearData.setDistance(calculateBean.totalDistance);
			yearData.setCalorie(calculateBean.totalConsume);
			yearData.setStepCountAvg(calculateBean.avgStep);
			yearData.setDistanceAvg(calculateBean.avgDistance);
			yearData.setCalorieAvg(calculateBean.avgConsume);
			yearData.setDayCount(calculateBean.dayCount);
			//添加结果
			destList.add(yearData);
		}
	}

	/**
	 * 统计结束时间之前的步数，并计算运动天数和日均步数；已统计的记录从列表中移除
	 */
	protected void accumulateSteps(SportCalculateBean calculateBean, Date endTime, List<StepMergedRecord> animationSrcList) {
		//跟踪运动天数量
		HashSet<String> dateSet = new HashSet<>();
		// Clearing first drops the previous month's figures. The average below is assigned only
		// when at least one day counts; otherwise it keeps whatever clear() left.
		calculateBean.clear();

		// Consumes records from the head until one reports at or after endTime; that record stays
		// in the list for the next call.
		while (animationSrcList.size() > 0) {
			//时间不早于结束时间时停止
			StepMergedRecord animationSrc;
			Date reportTime;
			animationSrc = animationSrcList.get(0);
			reportTime = animationSrc.getReportTime();
			if (reportTime.getTime() >= endTime.getTime()) {
				break;
			}

			// Days are told apart by their DATE_PATTERN string, so several records on one date add
			// only one day.
			String day = DateUtils2.format(reportTime, DateUtils2.DATE_PATTERN);

			long stepCount = 0;
			try {
				stepCount = animationSrc.getStepCount();
			} catch (Exception e) {
				e.printStackTrace();
			}
			//步数不为0
			if (stepCount != 0) {
				calculateBean.totalStep += stepCount;
				if (!dateSet.contains(day)) {
					dateSet.add(day);
				}
			}
			animationSrcList.remove(0);
		}
		//运动天数及均值
		calculateBean.dayCount = dateSet.size();
		if (calculateBean.dayCount != 0) {
			// Example: 1000 and 500 steps on one date and 0 on another give totalStep 1500,
			// dayCount 1 and avgStep 1500.
			calculateBean.avgStep = calculateBean.totalStep / calculateBean.dayCount;
		}
	}

	/**
	 * 统计结束时间之前的距离，并计算运动天数和日均距离；已统计的记录从列表中移除
	 */
	protected void accumulateDistances(SportCalculateBean calculateBean, Date endTime, List<StepMergedRecord> animationSrcList) {
		//跟踪运动天数量
		HashSet<String> dateSet = new HashSet<>();
		// Same consume-from-head loop as accumulateSteps, but a date counts only when it has a
		// non-zero distance.
		calculateBean.clear();

		while (animationSrcList.size() > 0) {
			//时间不早于结束时间时停止
			StepMergedRecord animationSrc;
			Date reportTime;
			animationSrc = animationSrcList.get(0);
			reportTime = animationSrc.getReportTime();
			if (reportTime.getTime() >= endTime.getTime()) {
				break;
			}

			String day = DateUtils2.format(reportTime, DateUtils2.DATE_PATTERN);

			float distance = 0;
			try {
				distance = animationSrc.getDistance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			//距离不为0
			if (distance != 0) {
				calculateBean.totalDistance += distance;
				if (!dateSet.contains(day)) {
					dateSet.add(day);
				}
			}
			animationSrcList.remove(0);
		}
		//运动天数及均值
		calculateBean.dayCount = dateSet.size();
		if (calculateBean.dayCount != 0) {
			// Example: distances of 3.0 and 1.0 on two different dates give a total of 4.0,
			// dayCount 2 and an average of 2.0.
			calculateBean.avgDistance = calculateBean.totalDistance / calculateBean.dayCount;
		}
	}

	/**
	 * 统计结束时间之前的卡路里，并计算运动天数和日均卡路里；已统计的记录从列表中移除
	 */
	protected void accumulateCalories(SportCalculateBean calculateBean, Date endTime, List<StepMergedRecord> animationSrcList) {
		//跟踪运动天数量
		HashSet<String> dateSet = new HashSet<>();
		// Same loop again for calories; a date counts only when it has a non-zero calorie value,
		// so the average is per active day.
		calculateBean.clear();

		while (animationSrcList.size() > 0) {
			//时间不早于结束时间时停止
			StepMergedRecord animationSrc;
			Date reportTime;
			animationSrc = animationSrcList.get(0);
			reportTime = animationSrc.getReportTime();
			if (reportTime.getTime() >= endTime.getTime()) {
				break;
			}

			String day = DateUtils2.format(reportTime, DateUtils2.DATE_PATTERN);

			float calorie = 0;
			try {
				calorie = animationSrc.getCalorie();
			} catch (Exception e) {
				e.printStackTrace();
			}
			//卡路里不为0
			if (calorie != 0) {
				calculateBean.totalConsume += calorie;
				if (!dateSet.contains(day)) {
					dateSet.add(day);
				}
			}
			animationSrcList.remove(0);
		}
		//运动天数及均值
		calculateBean.dayCount = dateSet.size();
		if (calculateBean.dayCount != 0) {
			calculateBean.avgConsume = calculateBean.totalConsume / calculateBean.dayCount;
		}
	}

	/**
	 * 统计结束时间之前的步数、距离和卡路里，并计算运动天数和日均值；已统计的记录从列表中移除
	 */
	@Override
	public void calculateTotals(SportCalculateBean calculateBean, Date endTime, List<StepMergedRecord> animationSrcList) {

		//跟踪运动天数量
		HashSet<String> dateSet = new HashSet<>();
		// Unlike the single-metric helpers, this one adds every record's distance and calorie, but
		// only non-zero steps mark a day, so all three averages divide by step-days.
		calculateBean.clear();

		while (animationSrcList.size() > 0) {
			//时间不早于结束时间时停止
			StepMergedRecord animationSrc;
			Date reportTime;
			animationSrc = animationSrcList.get(0);
			reportTime = animationSrc.getReportTime();
			if (reportTime.getTime() >= endTime.getTime()) {
				break;
			}

			String day = DateUtils2.format(reportTime, DateUtils2.DATE_PATTERN);

			long stepCount = 0;
			try {
				stepCount = animationSrc.getStepCount();
			} catch (Exception e) {
				e.printStackTrace();
			}
			//步数不为0且当天未记录
			if (stepCount != 0 && (!dateSet.contains(day))) {
				dateSet.add(day);
			}
			calculateBean.totalStep += stepCount;
			float distance = 0;
			try {
				distance = animationSrc.getDistance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			calculateBean.totalDistance += distance;
			float calorie = 0;
			try {
				calorie = animationSrc.getCalorie();
			} catch (Exception e) {
				e.printStackTrace();
			}
			calculateBean.totalConsume += calorie;
			animationSrcList.remove(0);
		}
		//运动天数及均值
		calculateBean.dayCount = dateSet.size();
		// With no step-days, no average is set, even when the distance or calorie totals are
		// non-zero.
		if (calculateBean.dayCount != 0) {
			calculateBean.avgStep = calculateBean.totalStep / calculateBean.dayCount;
			calculateBean.avgDistance = calculateBean.totalDistance / calculateBean.dayCount;
			calculateBean.avgConsume = calculateBean.totalConsume / calculateBean.dayCount;
		}
	}

	/**
	 * 保存年度数据
     */
	public void saveYearData(final List<StepYearData> yearData, final SyncCallback callback) {
		// Posts saveAll's outcome to the main thread; a failure carries the year-table update
		// message.
		yearDao.saveAll(yearData, new EntityDao2.DaoCallback(){
			@Override
			public void onSuccess(final Object obj) {
				mainHandler.post(new SuccessTask<>(obj, callback));
			}

			@Override
			public void onError(final Exception e) {
				mainHandler.post(new FailureTask(e, SyncErrorMessages.LOCAL_UPDATE_SPORT_YEAR_FAILED, callback));
			}
		});
	}

	@Override
	public void fetchRemote(String userId, String deviceId, String ownerId, Date startDay, Date endDay, SyncCallback callback) {
		// Reads the local table, not the server. It selects the user's rows with beginTime between
		// the bounds inclusive, ascending. It runs synchronously on the caller's thread, and an
		// exception thrown by doSuccess also lands in doFail.
		try {
			//查询数据
			QueryBuilder<StepYearData> qb = daoSession.getStepYearDataDao().queryBuilder()
					.where(getTableDao(StepYearDataDao.Properties.userIdColumn, userId))
					.where(StepYearDataDao.Properties.beginTimeColumn.between(startDay, endDay))
					.orderAsc(StepYearDataDao.Properties.beginTimeColumn);

			List<StepYearData> result = qb.build().list();
			if (callback != null) {
				callback.doSuccess(result);
			}
		} catch (Exception e) {
			if (callback != null) {
				callback.doFail(e, SyncErrorMessages.LOCAL_GET_SPORT_YEAR_FAILED);
			}
		}
	}

	@Override
	public void periodStepDataForced(final boolean delete, final String userId, final String deviceId, final String ownerId,
								final Date startDay, final Date endDay, final SyncCallback callback) {
		//请求参数
		List<NameValuePair> params = new ArrayList<>();
		// Both bounds are sent as DATE_PATTERN strings, followed by getCommonParams().
		params.add(new BasicNameValuePair(KeyNames.keyStart, DateUtils2.format(startDay, DateUtils2.DATE_PATTERN)));
		params.add(new BasicNameValuePair(KeyNames.keyEnd, DateUtils2.format(endDay, DateUtils2.DATE_PATTERN)));
		params.addAll(getCommonParams());
		//发起请求
		new StepYearDataRequest(params, new ResultCallback() {
			@Override
			public void onSuccess(String jsonStr) {
				//解析数据
				Gson gsonQuery = new Gson();
				java.lang.reflect.Type type = new TypeToken<HealthBaseRespBean<StepYearDataRespBean>>(){}.getType();
				// The TypeToken keeps the generic StepYearDataRespBean type for Gson.
				HealthBaseRespBean<StepYearDataRespBean> fullBean = gsonQuery.fromJson(jsonStr, type);
				//校验结果
				if (!DataUtil2.checkResponseBean(fullBean, callback)) {
					// On a failed check nothing is saved; the callback was handed to
					// checkResponseBean.
					return;
				}
				//解析
				final List<StepYearData> result = DataUtil2.toStepYearData(fullBean.getData());
				//保存数据
				replaceLocalYearData(delete, userId, result, callback);
			}

			@Override
			public void onFailure(String jsonStr) {
				if (callback != null) {
					// The raw response text is used as both the exception message and errMsg.
					callback.doFail(new Exception(jsonStr), jsonStr);
				}
			}
		}).execute();
	}

	private void replaceLocalYearData(final boolean delete, final String userId, final List<StepYearData> result, final SyncCallback callback) {
		executor.submit(new Runnable() {
			@Override
			public void run() {
				//清理脏数据
				if (delete) {
					try {
						//删除全部年运动数据
						QueryBuilder<StepYearData> qb = daoSession.getStepYearDataDao().queryBuilder()
								.where(getTableDao(StepYearDataDao.Properties.userIdColumn, userId));
						List<StepYearData> datas = qb.build().list();
						daoSession.getStepYearDataDao().deleteInTx(datas);
					} catch (Exception ex) {
						ex.printStackTrace();
						DebugLogger.logDebug(logTag, "清理年报表数据库异常");
					}
				}
				//保存数据
				saveYearData(result, new SyncCallback() {
					@Override
					public void doSuccess(Object obj) {
						//回调
						DebugLogger.logDebug(logTag, "运动年报表更新成功");
						// Both save outcomes post SuccessTask with the downloaded list; only the
						// log records a failure, together with its message.
						mainHandler.post(new SuccessTask<List<StepYearData>>(result, callback));
					}

					@Override
					public void doFail(Exception e, String errMsg) {
						DebugLogger.logDebug(logTag, "运动年报表更新失败，" + errMsg);
						mainHandler.post(new SuccessTask<List<StepYearData>>(result, callback));
					}
				});
			}
		});
	}

}
