/*
 * Drives a profile screen through the UserInfoModel returned by getInstance: it loads cached and
 * server profiles, fetches medical and province option lists, uploads a head image and saves
 * single fields. Each save builds a fresh UserInfoBean holding only the edited fields and sends it
 * with updateUserInfo. On success, handleUpdateSuccess saves that bean through the model, re-reads
 * the model's profile and shows it with the remote flag set; on failure the view's refresh is
 * ended. Every view call is null-checked, so callbacks arriving after release touch only the
 * model.
 */
package com.mivaro.mobile.login.userinfo.mvp.presenter;

import android.net.Uri;
import android.util.Log;

import com.mivaro.health.commonlib.service.bean.MedicalBean;
import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.mobile.login.userinfo.mvp.contract.UserInfoView;
import com.mivaro.mobile.login.userinfo.mvp.model.UserInfoModel;
import com.mivaro.mobile.login.userinfo.mvp.model.bean.MedicalTypeBean;
import com.mivaro.mobile.login.userinfo.mvp.model.bean.ProvinceBean;
import com.mivaro.mobile.login.userinfo.mvp.model.remote.RemoteUserInfoSource;

import java.util.List;

public class ProfilePresenter implements ProfileContract {
    private String tag = ProfilePresenter.class.getSimpleName();
    private UserInfoModel model;
    /**
     * Set to null by release, so every use checks it first.
     */
    private UserInfoView view;

    public ProfilePresenter(UserInfoView view) {
        this.model = UserInfoModel.getInstance();
        this.view = view;
    }

    /**
     * The cached profile is shown first, synchronously and flagged false; the server copy follows
     * asynchronously, is saved, and is shown flagged true. Either step can be skipped;
     * uploadHeadImage, for example, passes true, false to refresh from the server only.
     */
    public void loadProfile(final boolean getRemote, boolean getLocal) {
        //读取本地数据
        if (getLocal) {
            UserInfoBean local = model.getUserInfo();
            if (view != null) {
                view.showUserInfo(local, false);
            }
        }

        //读取远程数据
        if (getRemote) {
            model.getUserInfo(new RemoteUserInfoSource.UserInfoCallback() {
                @Override
                public void onSuccess(UserInfoBean remote) {
                    // Saving before showing keeps the model's copy in step with what the view
                    // displays.
                    model.saveUserInfo(remote);
                    if (view != null) {
                        view.showUserInfo(remote, true);
                    }
                }

                @Override
                public void onFailure(int errorCode, Object data) {
                    if (view != null) {
                        view.showLoading();
                    }
                }
            });
        }
    }

    /**
     * Nothing is stored here; the fetched list goes straight to the view.
     */
    public void loadMedicalTypes() {
        model.getMedicalHistory(new RemoteUserInfoSource.MedicalHistoryCallback() {
            @Override
            public void onSuccess(List<MedicalTypeBean> data) {
                if (view != null) {
                    view.showMedicalList(data);
                }
            }

            @Override
            public void onFailure(String err) {
                if (view != null) {
                    view.showError(err);
                }
            }
        });
    }

    public void uploadHeadImage(Uri imgUri) {
        model.uploadHeadImage(imgUri, new RemoteUserInfoSource.UpdateHeadImageCallback() {
            @Override
            public void onSuccess(String url) {
                // After a successful upload, the whole profile is fetched again from the server
                // only, so the view receives the profile the server now holds.
                loadProfile(true, false);
            }

            @Override
            public void onFailure(String err) {
                if (view != null) {
                    view.showError(err);
                }
            }
        });
    }

    /**
     * Shows what getUserInfo returns after the save, not the partial bean that was sent. The sent
     * bean and the re-read profile are both logged for comparison.
     */
    public void handleUpdateSuccess(final UserInfoBean bean) {
        Log.d(tag, "onUpdateUserInfoSuccess userInfoBean: " + bean);
        model.saveUserInfo(bean);

        UserInfoBean newUserInfoBean = model.getUserInfo();

        Log.d(tag, "onUpdateUserInfoSuccess newUserInfoBean: " + newUserInfoBean);

        if (view != null) {
            view.showUserInfo(newUserInfoBean, true);
        }
    }

    /**
     * The same pattern serves every setter below: the bean is final so the anonymous callback can
     * capture it and hand exactly the sent values to handleUpdateSuccess.
     */
    public void saveSex(final String sex) {
        final UserInfoBean bean = new UserInfoBean();
        bean.setuSex(sex);
        model.updateUserInfo(bean, new RemoteUserInfoSource.UpdateUserInfoCallback() {

            @Override
            public void onSuccess() {
                handleUpdateSuccess(bean);
            }

            @Override
            public void onFailure(String err) {
                if (view != null) {
                    view.onRefreshComplete();
                }
            }
        });
    }

    public void saveBirthday(String birthday) {
        final UserInfoBean bean = new UserInfoBean();
        bean.setuBirthday(birthday);
        model.updateUserInfo(bean, new RemoteUserInfoSource.UpdateUserInfoCallback() {

            @Override
            public void onSuccess() {
                handleUpdateSuccess(bean);
            }

            @Override
            public void onFailure(String err) {
                if (view != null) {
                    view.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Only the province and city ids go to the server. The names are added to the bean after
     * success, so the locally saved and displayed profile carries them as well.
     */
    public void saveRegion(final String provinceId, final String provinceName, final String cityId, final String cityName) {
        final UserInfoBean bean = new UserInfoBean();
        bean.setFrProvicnceId(provinceId);
        bean.setFrCityId(cityId);
        model.updateUserInfo(bean, new RemoteUserInfoSource.UpdateUserInfoCallback() {

            @Override
            public void onSuccess() {
                bean.setProvinceName(provinceName);
                bean.setCityName(cityName);
                handleUpdateSuccess(bean);
            }

            @Override
            public void onFailure(String err) {
                if (view != null) {
                    view.onRefreshComplete();
                }
            }
        });
    }

    public void saveHeight(final String height) {
        final UserInfoBean bean = new UserInfoBean();
        bean.setuHeight(height);
        model.updateUserInfo(bean, new RemoteUserInfoSource.UpdateUserInfoCallback() {

            @Override
            public void onSuccess() {
                handleUpdateSuccess(bean);
            }

            @Override
            public void onFailure(String err) {
                if (view != null) {
                    view.onRefreshComplete();
                }
            }
        });
    }

    public void saveWeight(final String weight) {
        final UserInfoBean bean = new UserInfoBean();
        bean.setuWeight(weight);
        model.updateUserInfo(bean, new RemoteUserInfoSource.UpdateUserInfoCallback() {

            @Override
            public void onSuccess() {
                handleUpdateSuccess(bean);
            }

            @Override
            public void onFailure(String err) {
                if (view != null) {
                    view.onRefreshComplete();
                }
            }
        });
    }

    /**
     * All three measurements travel in one request, so one callback covers all of them.
     */
    public void saveMeasurements(final int bust, final int waist, final int hip) {
        final UserInfoBean bean = new UserInfoBean();
        bean.setuBust(bust);
        bean.setuWaist(waist);
        bean.setuHip(hip);
        model.updateUserInfo(bean, new RemoteUserInfoSource.UpdateUserInfoCallback() {

            @Override
            public void onSuccess() {
                handleUpdateSuccess(bean);
            }

            @Override
            public void onFailure(String err) {
                if (view != null) {
                    view.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Sends only the id of the first entry: the caller's list is emptied and refilled with one new
     * MedicalBean holding that id. On success, the original first entry is put back before saving
     * and showing. For example, three entries are sent as one id-only bean, and after success the
     * list holds just the first original entry. On failure the list keeps the id-only bean, and an
     * empty list is sent unchanged.
     */
    public void saveMedicalList(final List<MedicalBean> medicalList) {
        final UserInfoBean bean = new UserInfoBean();
        MedicalBean temp = null;
        int size = medicalList.size();
        if (size > 0) {
            temp = medicalList.get(0);
            MedicalBean noOtherBean = new MedicalBean();
            noOtherBean.setMedicalId(temp.getMedicalId());
            medicalList.clear();
            medicalList.add(noOtherBean);
        }
        bean.setMedicalList(medicalList);

        // Copied into a final local so the anonymous callback can capture it.
        final MedicalBean firstEntry = temp;
        model.updateUserInfo(bean, new RemoteUserInfoSource.UpdateUserInfoCallback() {

            @Override
            public void onSuccess() {
                // The size is one here whenever the input was non-empty, because of the swap
                // above.
                if (medicalList.size() > 0) {
                    medicalList.clear();
                    medicalList.add(firstEntry);
                }
                handleUpdateSuccess(bean);
            }

            @Override
            public void onFailure(String err) {
                if (view != null) {
                    view.onRefreshComplete();
                }
            }
        });
    }


    /**
     * Each recognised field code blanks its matching field in a fresh bean. Unrecognised codes are
     * still sent to the server but change nothing locally, and a duplicate code just blanks the
     * same field again. The bean is saved only after the server confirms.
     */
    public void clearProfileFields(List<String> fields) {
        final UserInfoBean bean = new UserInfoBean();

        for (String code : fields) {
            if ("276000000010".equals(code)) {
                bean.setHeadImg("");
            } else if ("276000000040".equals(code)) {
                bean.setuSex("");
            } else if ("276000000030".equals(code)) {
                bean.setuBirthday("");
            }
        }

        model.clearUserInfo(fields, new RemoteUserInfoSource.ClearInfoCallback() {
            @Override
            public void onSuccess() {
                handleUpdateSuccess(bean);
            }

            @Override
            public void onFailure(String err) {
                if (view != null) {
                    view.onRefreshComplete();
                }
            }
        });
    }

    /**
     * On failure only the loading indicator is hidden; no error text reaches the view.
     */
    public void loadProvinces() {
        model.getProvinceList(new RemoteUserInfoSource.ProvinceListCallback() {
            @Override
            public void onSuccess(List<ProvinceBean> data) {
                if (view != null) {
                    view.showProvinceList(data);
                }
            }

            @Override
            public void onFailure(String err) {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * Drops the view only; pending callbacks still run and can still save profile data through the
     * model.
     */
    @Override
    public void release() {
        DebugLogger.logDebug(this, "destroy");
        this.view = null;
    }
}
