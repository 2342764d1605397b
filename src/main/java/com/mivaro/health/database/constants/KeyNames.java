/*
 * Collects string key names grouped by feature: PK sport sessions, customer and device
 * identifiers, application status, profile fields, match and feedback ids, paging, sport reports,
 * and app identifiers. Each constant's value is the literal key text, so callers use these fields
 * wherever that exact spelling must match.
 */
package com.mivaro.health.database.constants;

public class KeyNames {

    public static String keyPkStatus = "pkStatus";
    public static String keyPostJson = "postJson";

    public static String keyMovementId = "movementId";
    public static String keySource = "source";
    public static String keyStopTime = "stopTime";
    public static String keySportSubType = "sportSubType";
    public static String keyTargetType = "targetType";
    public static String keyTargetValue = "targetValue";
    public static String keyIsFinished = "isFinished";
    public static String keyClimbingHeight = "climbingHeight";
    public static String keyPkSportType = "pkSportType";

    public static String keyFrCustNum = "frCustNum";
    public static String keyTelephone = "telephone";
    public static String keyTempCustNum = "tempCustNum";
    public static String keyDataType = "dataType";

    public static String keyImpedance = "impedance";

    public static String keyApplyId = "applyId";
    public static String keyStatus = "status";
    public static String keySendInfo = "sendInfo";

    public static String keyNickName = "nickName";
    public static String keyHeadImg = "headImg";
    public static String keySex = "sex";
    public static String keyBirthday = "birthday";
    public static String keyHeight = "height";
    public static String keyWeight = "weight";

    public static String keyNewUuid = "newUuid";

    /**
     * Short form: the value is just "st" rather than the field name, and keyEnd below likewise
     * holds "et".
     */
    public static String keyStart = "st";
    public static String keyFromCustNum = "fromCustNum";
    public static String keyToCustNum = "toCustNum";
    public static String keyMatchId = "matchId";
    public static String keyMatchReportId = "matchReportId";
    public static String keyMatchType = "matchType";
    public static String keyFeedbackId = "feedbackId";
    public static String keyEnd = "et";

    public static String keyDeviceId = "deviceId";

    public static String keyDays = "days";

    /**
     * keyUuidUpper and keyUuid differ only in letter case, so they are distinct keys in any
     * case-sensitive lookup.
     */
    public static String keyUuidUpper = "UUID";
    public static String keyUuid = "uuid";

    public static String keyQueryDate = "queryDate";

    public static String keyPageSize = "pageSize";
    public static String keyPage = "page";

    public static String keySportType = "sportType";

    public static String keyCount = "count";

    public static String keyReport = "report";
    public static String keyDistance = "distance";
    public static String keyTotalTime = "totalTime";
    public static String keyStartTime = "startTime";
    public static String keyCalories = "calories";
    public static String keyStepCount = "stepCount";
    /**
     * The value is spelled "pkUUID" with capitals, unlike keyUuid's lowercase "uuid".
     */
    public static String keyPkUuid = "pkUUID";
    public static String keyAveragePace = "averagePace";
    /**
     * These pker-prefixed keys repeat the distance, total time, average pace and report uuid keys
     * just above under a pker prefix.
     */
    public static String keyPkerCustNum = "pkerCustNum";
    public static String keyPkerAveragePace = "pkerAveragePace";
    public static String keyPkerDistance = "pkerDistance";
    public static String keyPkerTotalTime = "pkerTotalTime";
    public static String keyReportUuid = "reportUuid";
    public static String keyPkerReportUuid = "pkerReportUuid";

    public static String keyRunType = "runType";

    /**
     * The plural "uuids" is a separate key from the single keyUuid.
     */
    public static String keyUuids = "uuids";
    public static String keyDeviceDetailType = "deviceDetailType";
    public static String keyResultId = "resultId";
    public static String keyAppId = "appId";

}
