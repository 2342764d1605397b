/*
 * Turns device lists fetched from SyncDataManager into FeedbackAttachment rows for a MessageView.
 * loadMessages requests supported devices, flattens each model into one entry per product and maps
 * them. markMessagesRead requests the devices bound to the current customer number, removes
 * duplicates, sorts them newest-bound first and maps them. Both mappings store the icon URL in
 * fileName, the display name in url, a model id in localPath and, when a product exists, its
 * product id in status. Both callbacks check the view first, so after release() results are
 * dropped.
 */
package com.mivaro.health.myTab.feedback;

import com.mivaro.health.database.bean.device.CertainTypeSupportDevices;
import com.mivaro.health.database.bean.device.DeviceProductInfo;
import com.mivaro.health.database.bean.device.GetSupportDevicesParam;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.device.SupportedSmartDeviceInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.devicemanager.util.UserInfoHelper;
import com.mivaro.health.myTab.feedback.bean.FeedbackAttachment;
import com.mivaro.health.myTab.feedback.contract.FeedbackMessageContract.MessagePresenter;
import com.mivaro.health.myTab.feedback.contract.FeedbackMessageContract.MessageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceFeedbackPresenter implements MessagePresenter {

    /**
     * Set to null by release(); every callback tests it before use because results may arrive
     * after the screen has gone.
     */
    private MessageView view;

    public DeviceFeedbackPresenter(MessageView view) {
        this.view = view;
    }

    @Override
    public void loadMessages() {
        GetSupportDevicesParam param = new GetSupportDevicesParam("all");
        // The request is asynchronous, so the view receives either showMessages or
        // showMessageError later.
        SyncDataManager.getInstance().loadSupportDevices(param, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                if (view != null) {
                    // The result is cast without a check, so a value that is not a List throws
                    // ClassCastException here.
                    List<FeedbackAttachment> list = convertSupportDevices((List<CertainTypeSupportDevices>)result);
                    view.showMessages(list);
                }
            }

            @Override
            public void doFail(Exception exception, String errorModel) {
                if (view != null) {
                    view.showMessageError(exception.getMessage(),errorModel);
                }
            }
        });
    }

    @Override
    public void markMessagesRead() {
        // Uses the bound-device request for the current customer number. Success goes to
        // showMessagesRead and failure to showMarkReadError.
        SyncDataManager.getInstance().loadBindedDevices(UserInfoHelper.UserInfoUtil.getCustNum(), new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                if (view != null) {
                    List<FeedbackAttachment> list = convertSmartDevices((List<SmartDeviceInfo>)result);
                    view.showMessagesRead(list);
                }
            }

            @Override
            public void doFail(Exception exception, String errorModel) {
                if (view != null) {
                    view.showMarkReadError(exception.getMessage(), errorModel);
                }
            }
        });
    }

    @Override
    public void release() {
        view = null;
    }

    private List<FeedbackAttachment> convertSupportDevices(List<CertainTypeSupportDevices> list) {
        List<FeedbackAttachment> result = new ArrayList<>();
        if (DataUtil2.isListEmpty(list)) return result;
        // Flattens the nested lists. A model with products A and B becomes two entries, one from
        // each cloneByNewProduct call. A model with no products is added unchanged. Types whose
        // model list is empty add nothing.
        List<SupportedSmartDeviceInfo> tempList = new ArrayList<>();
        for (CertainTypeSupportDevices certainDevice : list) {
            List<SupportedSmartDeviceInfo> modelList = certainDevice.getDeviceModelList();
            if (!DataUtil2.isListEmpty(modelList)) {
                for (SupportedSmartDeviceInfo deviceModelInfo : modelList) {
                    List<DeviceProductInfo> productList = deviceModelInfo.getProductList();
                    if (!DataUtil2.isListEmpty(productList)) {
                        for (DeviceProductInfo productInfo : productList) {
                            tempList.add(deviceModelInfo.cloneByNewProduct(productInfo));
                        }
                    } else {
                        tempList.add(deviceModelInfo);
                    }
                }
            }
        }

        // Null entries are skipped, so the result can be shorter than tempList.
        for (SupportedSmartDeviceInfo device : tempList) {
            if (device != null) {
                FeedbackAttachment attachment = new FeedbackAttachment();
                String iconUrl = device.getResourceId();
                String productName = device.getModelName();
                // When the entry has a product, that product's icon, name and id override the
                // model's resource id and model name. Otherwise status (the product id) stays unset.
                if (!DataUtil2.isListEmpty(device.getProductList())) {
                    // Only the first product in the entry's product list is read.
                    DeviceProductInfo productInfo = device.getProductList().get(0);
                    if (productInfo != null) {
                        iconUrl = productInfo.getIndexIcon();
                        productName = productInfo.getProductName();
                        attachment.status = productInfo.getProductId();
                    }
                }

                // fileName, url and localPath hold an icon URL, a display name and the third-party
                // model id, not file data.
                attachment.fileName = iconUrl;
                attachment.url = productName;
                attachment.localPath = device.getThirdModelId();

                result.add(attachment);
            }
        }

        return result;
    }

    private List<FeedbackAttachment> convertSmartDevices(List<SmartDeviceInfo> list) {
        List<FeedbackAttachment> result = new ArrayList<>();
        if (DataUtil2.isListEmpty(list)) return result;
        // 按型号和产品去重
        Map<String,SmartDeviceInfo> deviceMap = new HashMap<>();
        for (SmartDeviceInfo device : list) {
            String modelId = device.getModelId();
            // The key is modelId followed directly by productId, or modelId alone when there is no
            // product info. For example, model "M1" with product "P2" gives "M1P2". A later device
            // with the same key replaces the earlier one, so the last duplicate in the input is
            // kept.
            String productId = "";
            if (device.getProductInfo() != null) {
                productId += device.getProductInfo().getProductId();
            }
            deviceMap.put(modelId+productId,device);
        }

        // Rewrites the caller's list in place with the de-duplicated devices. HashMap iteration
        // order is arbitrary, which is why the sort follows.
        list.clear();
        list.addAll(deviceMap.values());
        sortByBindTime(list);

        for (SmartDeviceInfo device : list) {
            FeedbackAttachment attachment = new FeedbackAttachment();

            DeviceProductInfo productInfo = device.getProductInfo();
            String iconUrl = device.getImageUrl();
            String productName = device.getModelName();
            if (productInfo != null) {
                iconUrl = productInfo.getIndexIcon();
                productName = productInfo.getProductName();
                attachment.status = productInfo.getProductId();
            }

            attachment.fileName = iconUrl;
            attachment.url = productName;
            // This path uses the model id for localPath, where the supported-device path uses the
            // third-party model id.
            attachment.localPath = device.getModelId();

            result.add(attachment);
        }

        return result;
    }

    private void sortByBindTime(List<SmartDeviceInfo> list) {
        // Sorts by bind time, newest first, with devices that have no bind time placed last. For
        // example, 10:00, null and 12:00 become 12:00, 10:00, null.
        Collections.sort(list, new Comparator<SmartDeviceInfo>() {
            @Override
            public int compare(SmartDeviceInfo t1, SmartDeviceInfo t2) {
                Date bindedTime1 = t1.getBindedTime();
                Date bindedTime2 = t2.getBindedTime();
                if (bindedTime1 == null && bindedTime2 == null) {
                    return 0;
                } else if (bindedTime1 == null && bindedTime2 != null) {
                    return 1;
                } else if (bindedTime2 == null && bindedTime1 != null) {
                    return -1;
                }
                // Negating Date.compareTo reverses the natural ascending order. Both dates are
                // non-null here because the branches above handle every null case.
                return -bindedTime1.compareTo(bindedTime2);
            }
        });
    }

}
