/*
 * Reads the current user's data from the service registered as "user" in ServiceLocator and shapes
 * it for device code. getUserBean fills a UserBean with height in metres, an age and a sex label.
 * getAge turns a yyyy-MM-dd birthday into whole years. The interface's static methods only
 * delegate to the nested UserInfoUtil, whose members are all static, so INSTANCE holds no state.
 * Each service-backed getter looks the service up again on every call.
 */
package com.mivaro.health.devicemanager.util;

import android.text.TextUtils;

import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.health.devicemanager.bean.UserBean;
import com.mivaro.health.devicemanager.constant.DeviceManagerConstants;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.Calendar;
import java.util.Date;

/**
 * 用户信息帮助类
 */
public interface UserInfoHelper {

    UserInfoUtil INSTANCE = new UserInfoUtil();

    static String getAge(String birthday) {
        return UserInfoUtil.getAge(birthday);
    }

    static UserBean getUserBean() {
        return UserInfoUtil.getUserBean();
    }

    class UserInfoUtil {

        private static final String TAG = DeviceManagerConstants.TAG_PREFIX + "UserInfoUtil";

        public static String getCustNum(){
            // The cast requires the "user" service to be a UserService2, else a ClassCastException
            // is thrown; every getter here does the same.
            UserService2 userService = (UserService2) ServiceLocator.getService("user");
            return userService.getCustNum();
        }

        public static String getUserId(){
            UserService2 userService = (UserService2) ServiceLocator.getService("user");
            return userService.getUserId();
        }

        public static String getHeadImg2(){
            UserService2 userService = (UserService2) ServiceLocator.getService("user");
            UserInfoBean userInfoBean = userService.getUserInfoBean();
            return userInfoBean.getHeadImg();
        }

        public static String getSex(){
            UserService2 userService = (UserService2) ServiceLocator.getService("user");
            UserInfoBean userInfoBean = userService.getUserInfoBean();
            return userInfoBean.getuSex();
        }

        public static String getNickname2(){
            UserService2 userService = (UserService2) ServiceLocator.getService("user");
            UserInfoBean userInfoBean = userService.getUserInfoBean();
            return userInfoBean.getNickname();
        }

        /**
         * 获取当前用户信息
         *
         * @return UserBean
         */
        public static UserBean getUserBean (){
            UserBean userBean = new UserBean();

            UserService2 userService = (UserService2) ServiceLocator.getService("user");

            // 用户custNum
            String custNum = userService.getCustNum();
            // 用户信息bean
            UserInfoBean userInfoBean = userService.getUserInfoBean();

            // Head image and nickname come from the UserInfoBean, while weight, gender, height and
            // birthday come straight from the service.
            String headImg = userInfoBean.getHeadImg();
            // 用户体重
            String weight = userService.getWeight();
            // 用户性别
            String gender = userService.getGender();
            // 用户身高
            String height = userService.getHeight();
            String nickName = userInfoBean.getNickname();
            // 用户身高换算：厘米转换为米
            if (!TextUtils.isEmpty(height)){
                LogX.d(TAG,"getUserInfo()---height:"+ height);
                height = Double.toString(Double.parseDouble(height) * 0.01) ;
            }
            // 用户生日
            String birthday = userService.getBirthday();

            userBean.setCustNum(custNum);
            userBean.setHeadImg(headImg);
            userBean.setWeight(weight);
            userBean.setHeight(height);
            // Age here comes from the smarthome DateUtil.getMyAge, not from getAge in this class.
            userBean.setAge(String.valueOf(DateUtil.getMyAge(birthday)));
            userBean.setNickName(nickName);
            // The raw gender code is stored before translation; only setSex gets the label, and
            // any other code passes through unchanged.
            userBean.setGender(gender);
            if ("124000000010".equals(gender)) {
                gender = "男";
            }else if ("124000000020".equals(gender)){
                gender = "女";
            }
            userBean.setSex(gender);
            return userBean;
        }

        /**
         * 通过生日计算年龄
         * @param birthday 生日，格式yyyy-MM-dd
         * @return 年龄，最小为1
         * @throws IllegalArgumentException 生日晚于当前日期
         */
        public static String getAge(String birthday) throws IllegalArgumentException {
            Date birthDate = com.mivaro.health.commonlib.utils.DateUtil.parseDateOrNull(birthday,"yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();

            // A birthday that fails to parse, null included, or one later than now throws
            // IllegalArgumentException.
            if (birthDate == null || cal.getTime().before(birthDate)) {
                throw new IllegalArgumentException("日期不合法");
            }
            // Today's fields must be read before cal is reset to the birth date, or both sets
            // would hold the birth date.
            int yearNow = cal.get(Calendar.YEAR);// 当期日期
            int monthNow = cal.get(Calendar.MONTH);
            int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
            cal.setTime(birthDate);
            int yearBirth = cal.get(Calendar.YEAR);
            int monthBirth = cal.get(Calendar.MONTH);
            int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
            int age = yearNow - yearBirth;
            // A year is taken off while this year's birthday is still ahead: a year difference of
            // 30, birth month 5 day 20 and today month 5 day 10 give 29, and today month 6 gives
            // 30. Calendar months are zero-based, but they are only compared.
            if (monthNow <= monthBirth) {
                if (monthNow == monthBirth) {
                    if (dayOfMonthNow < dayOfMonthBirth)
                        age--;
                } else {
                    age--;
                }
            }
            // Zero or negative results, such as a birth within the past year, are raised to "1".
            return String.valueOf(age > 0 ? age : 1);
        }
    }
}
