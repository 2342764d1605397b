/*
 * Fills the search screen's list with cursors. Typed text is stored in query and read by a
 * SearchCursorLoader that a delayed task restarts on the main thread. Loader rows are shown behind
 * one extra row built from the query, while a tapped contact is looked up by phone through
 * SyncDataManager and shown as one row. Results reach the view through showCursor, either as null
 * or as a SearchCursor. When this class sets extras, cursor_type is 0 for query-based results, 1
 * for a server match, and 2 for an invalid number or a failed lookup. Invites and friend requests
 * also go to SyncDataManager, with an SMS or a toast as feedback.
 */
package com.mivaro.health.friends.searchfriends;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.PhoneUtils;
import com.mivaro.health.commonlib.utils.ShareUtils;
import com.mivaro.health.database.bean.friends.AddFriendParam;
import com.mivaro.health.database.bean.friends.InviteInfoBean;
import com.mivaro.health.database.constants.LevelCodes;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.friends.R;
import com.mivaro.health.friends.support.MainThreadHandler;
import com.mivaro.health.httplib.bean.ResultCodes;
import com.mivaro.health.httplib.bean.friends.ContactBean;

public class SearchFriendPresenter implements SearchContract.Presenter, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Taken from the activity in the constructor. Loader id 0 is the only id this class
     * initializes, restarts or looks up.
     */
    private LoaderManager loaderManager;
    private Context context;
    /**
     * Set to null by release, so the asynchronous callbacks and the loader result handler test it
     * before calling showCursor.
     */
    private SearchContract.View2 view;
    /**
     * Latest text passed to search. It is read by onCreateLoader, by the extra first row and by
     * buildEmptyResult, so it must be set before clearContacts triggers a restart.
     */
    private String query;

    /**
     * Posted with a 150 ms delay by clearContacts and removed by release. Restarting loader 0
     * drops the old loader, so onCreateLoader builds a new SearchCursorLoader with the current
     * query.
     */
    private final Runnable restartLoaderTask = new Runnable() {
        @Override
        public void run() {
            loaderManager.restartLoader(0, null, SearchFriendPresenter.this);
        }
    };

    public SearchFriendPresenter(SearchContract.View2 view) {
        this.view = view;
        if (this.view instanceof SearchFriendsActivity) {
            loaderManager = ((SearchFriendsActivity) this.view).getLoaderManager();
        }
        // The application context serves the loader, the toasts and the SMS share, none of which
        // then hold the activity itself.
        context = ((SearchFriendsActivity) this.view).getApplicationContext();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void searchContact(final ContactBean contact) {
        // A null contact returns at once and leaves the list as it was.
        if (contact == null) {
            return;
        }

        final String phone = contact.getPhone();
        // An invalid number skips the server call and shows the type-2 row, which holds the
        // current query rather than the contact's phone.
        if (!isValidPhone(phone)) {
            SearchCursorLoader.SearchCursor matched = buildEmptyResult();
            view.showCursor(matched);
            return;
        }

        // Only the PhoneUtils.lastDigits(phone, 11) form is sent to the server. The full phone is
        // kept as the fallback for the result row.
        String lastDigits = PhoneUtils.lastDigits(phone, 11);
        SyncDataManager.getInstance().queryUserByPhoneNumber(lastDigits, new SyncCallback() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void doSuccess(Object result) {
                // The result is cast to ContactBean. A null result is dropped in handleContact
                // without touching the view.
                ContactBean bean = (ContactBean) result;
                handleContact(bean);
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            private void handleContact(ContactBean bean) {
                if (bean == null || view == null) {
                    return;
                }

                MatrixCursor cursor = new MatrixCursor(ContactColumns.FRIEND_COLUMNS);

                String resultPhone = bean.getPhone();
                String name = bean.getNickName();
                String headUrl = bean.getHeadImgUrl();
                String userId = bean.getUserId();
                String isFriend = bean.getIsFriend();

                String backUpName = contact.getNickName();
                String backUpHead = contact.getHeadImgUrl();
                String id = contact.getContactId();

                // Blank server fields fall back to the tapped contact: the phone to the original
                // number, and the nickname and avatar to the contact's own. The contact id always
                // comes from the tapped contact, while userId and isFriend come only from the
                // server.
                if (TextUtils.isEmpty(resultPhone)) resultPhone = phone;
                if (TextUtils.isEmpty(name)) name = backUpName;
                if (TextUtils.isEmpty(headUrl)) headUrl = backUpHead;

                // Whether or not userId is empty, one row is shown in the order phone, name,
                // avatar URL, contact id, userId, isFriend, with cursor_type 1.
                if (TextUtils.isEmpty(userId)){
                    cursor.addRow(new String[] {resultPhone, name, headUrl, id, userId, isFriend});

                    SearchCursorLoader.SearchCursor matched = new SearchCursorLoader.SearchCursor(new Cursor[] {cursor});
                    Bundle extras = new Bundle();
                    extras.putInt("cursor_type", 1);
                    matched.setExtras(extras);
                    view.showCursor(matched);
                }else {
                    cursor.addRow(new String[] {resultPhone, name, headUrl, id, userId, isFriend});

                    SearchCursorLoader.SearchCursor matched = new SearchCursorLoader.SearchCursor(new Cursor[] {cursor});
                    Bundle extras = new Bundle();
                    extras.putInt("cursor_type", 1);
                    matched.setExtras(extras);
                    view.showCursor(matched);
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void doFail(Exception e, String code) {
                // Any failure, whatever its code, shows the same type-2 row as an invalid number.
                if (view != null) {
                    SearchCursorLoader.SearchCursor mergeCursor = buildEmptyResult();
                    view.showCursor(mergeCursor);
                }
            }
        }) ;
    }

    /**
     * Builds one row whose first column is the current query and whose other five columns are
     * empty strings, tagged cursor_type 2. If query is still null, that first column is null.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private SearchCursorLoader.SearchCursor buildEmptyResult() {
        MatrixCursor cursor = new MatrixCursor(ContactColumns.FRIEND_COLUMNS);
        cursor.addRow(new String[] {query, "", "", "", "", ""});

        SearchCursorLoader.SearchCursor matched = new SearchCursorLoader.SearchCursor(new Cursor[] {cursor});
        Bundle extras = new Bundle();
        extras.putInt("cursor_type", 2);
        matched.setExtras(extras);
        return matched;
    }

    private boolean isValidPhone(String p) {
        return PhoneUtils.isValidPhone(p);
    }

    @Override
    public void release() {
        // Removing the pending restart first means no loader restart fires after the view is
        // dropped.
        MainThreadHandler.getMainHandler().removeCallbacks(restartLoaderTask);
        view = null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        DebugLogger.logDebug("sport-health-friend-SearchFriendPresenter", "onCreateLoader()");
        // Each restart binds a new loader to the query string held at that moment. Later
        // assignments to query reach a loader only through another restart.
        return new SearchCursorLoader(context, query);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        handleLoadResult(loader, (Cursor) data);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void handleLoadResult(Loader<Cursor> loader, Cursor data) {
        Cursor cursor = data;
        DebugLogger.logDebug("sport-health-friend-SearchFriendPresenter", "onLoadFinished()---cursor:" + cursor);
        // Results that arrive after release are ignored.
        if (view == null) {
            return;
        }

        // With a non-empty query, the loader rows go behind an extra first row and are tagged
        // cursor_type 0. buildMatchedCursor may move the loader cursor one row forward before the
        // merge. With an empty query, the loader's cursor is passed on unchanged and must already
        // be a SearchCursor for the cast below.
        if (!TextUtils.isEmpty(query)) {
            MatrixCursor matchedCursor = buildMatchedCursor(cursor);
            SearchCursorLoader.SearchCursor mergeCursor = new SearchCursorLoader.SearchCursor(new Cursor[] {matchedCursor, cursor});
            Bundle extras = new Bundle();
            extras.putInt("cursor_type", 0);
            mergeCursor.setExtras(extras);
            cursor = mergeCursor;
        }
        view.showCursor((SearchCursorLoader.SearchCursor) cursor);
    }

    /**
     * The extra row defaults to the raw query with an empty name, avatar and id. Only a query that
     * passes isValidPhone is compared with data. For example, if the first contact row normalizes
     * to a number whose lastDigits(…, 11) equals the query's, that row's phone, name, avatar and
     * id are used. A match in the second row is never seen, because moveToNext runs once.
     */
    private MatrixCursor buildMatchedCursor(Cursor data) {
        String phone = query;
        String name = "";
        String headUrl = "";
        String id = "";
        if (PhoneUtils.isValidPhone(query)) {
            String lastDigits = PhoneUtils.lastDigits(query, 11);
            // With null data, as loadContacts passes, or an empty cursor, the row simply echoes
            // the query.
            if (data != null && data.moveToNext()) {
                String contactPhone = data.getString(0);
                // normalizeNumber drops formatting characters such as spaces and dashes, so a
                // formatted contact number can still match a plain typed query.
                contactPhone = PhoneNumberUtils.normalizeNumber(contactPhone);
                if (PhoneUtils.lastDigits(contactPhone, 11).equals(lastDigits)) {
                        phone = contactPhone;
                        name = data.getString(1);
                        headUrl = data.getString(2);
                        id = data.getString(3);
                }
            }
        }
        MatrixCursor cursor = new MatrixCursor(ContactColumns.FRIEND_COLUMNS);
        // The userId and isFriend columns stay empty for this row.
        cursor.addRow(new String[] {phone, name, headUrl, id, "", ""});
        return cursor;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        DebugLogger.logDebug("sport-health-friend-SearchFriendPresenter", "onLoaderReset()");
        // The loader's data is about to become unusable, so the view is given null in place of the
        // old cursor.
        if (view != null) {
            view.showCursor(null);
        }
    }

    @Override
    public void showPermissionHint() {
        DebugLogger.logDebug("sport-health-friend-SearchFriendPresenter", "initLoader");
        // Creates loader 0 only when the manager does not already hold a SearchCursorLoader under
        // that id. Repeated calls then keep the existing loader and its results instead of
        // starting another.
        if (!(loaderManager.<Cursor>getLoader(0) instanceof SearchCursorLoader)) {
            loaderManager.initLoader(0, null, this);
        }
    }

    @Override
    public void search(String query) {
        DebugLogger.logDebug("sport-health-friend-SearchFriendPresenter", "setQuery:" + query);
        // Only stores the query and echoes it to the view. Loading happens later through
        // clearContacts, which restarts, or through showPermissionHint, which does the first init.
        this.query = query;
        if (view != null) {
            view.setQuery2(query);
        }
    }

    @Override
    public void inviteContact(ContactBean contactBean) {
        DebugLogger.logDebug("sport-health-friend-SearchFriendPresenter", "inviteUnregisteredUser");

        InviteInfoBean infoBean = new InviteInfoBean();
        String phoneNumber = contactBean.getPhone();
        // The server invite and the SMS are independent. sendSms runs at once without waiting for
        // the callback, and both callbacks only log.
        infoBean.setPhoneNumer(phoneNumber);

        SyncDataManager.getInstance().inviteUnregisteredUser(infoBean, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                DebugLogger.logDebug("sport-health-friend-SearchFriendPresenter", "inviteUnregisteredUser doSuccess");
            }

            @Override
            public void doFail(Exception e, String code) {
                DebugLogger.logDebug("sport-health-friend-SearchFriendPresenter", "inviteUnregisteredUser" +
                        " doFail" + " e.getMessage" + e.getMessage() + " code:" + code);
            }
        });
        // The SMS body is the localized share text followed by the configured share URL.
        ShareUtils.sendSms(context, phoneNumber, context.getResources().getString(R.string.friends_share_to_sms_content) + HealthConfig.getInstance().shareUrl);
    }

    @Override
    public void addFriend(ContactBean contactBean) {
        DebugLogger.logDebug("sport-health-friend-SearchFriendPresenter", "applyAddingFriend---contactsBean:" + contactBean.toString());
        AddFriendParam addFriendParam = new AddFriendParam();
        // The request targets the contact's server userId, and the source is fixed to
        // LevelCodes.codeOne.
        addFriendParam.setFrCustNum(contactBean.getUserId());
        addFriendParam.setSource(LevelCodes.codeOne);
        SyncDataManager.getInstance().applyAddFriend(addFriendParam, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                DebugLogger.logDebug("sport-health-friend-SearchFriendPresenter", "applyAddingFriend doSuccess");
                Toast.makeText(context, context.getResources().getText(R.string.friends_request_send_success_tip), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void doFail(Exception e, String code) {
                DebugLogger.logDebug("sport-health-friend-SearchFriendPresenter", "applyAddingFriend" +
                        " doFail" + " e.getMessage" + e.getMessage() + " code:" + code);
                // Only STATUS_4004 gets a toast on failure. Any other failure code is logged and
                // nothing is shown.
                if (ResultCodes.STATUS_4004.equals(code)) {
                    Toast.makeText(context, context.getResources().getText(R.string.friends_request_send_frequent_tip), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void loadContacts() {
        DebugLogger.logDebug("sport-health-friend-SearchFriendPresenter", "loadSearchCursor()");
        //重置搜索结果
        if (TextUtils.isEmpty(query)) {
            // With no query, the list is cleared.
            view.showCursor(null);
        } else {
            // With a query, buildMatchedCursor gets null data, so the single row just echoes the
            // query. It is shown with cursor_type 0 and no loader rows behind it.
            MatrixCursor matchedCursor = buildMatchedCursor(null);
            SearchCursorLoader.SearchCursor mergeCursor = new SearchCursorLoader.SearchCursor(new Cursor[] {matchedCursor});
            Bundle extras = new Bundle();
            extras.putInt("cursor_type", 0);
            mergeCursor.setExtras(extras);
            view.showCursor(mergeCursor);
        }
    }

    @Override
    public void clearContacts() {
        DebugLogger.logDebug("sport-health-friend-SearchFriendPresenter", "loadContactsCursor()");
        // Removing before posting folds calls made less than 150 ms apart into one restart. For
        // example, calls at 0 ms and 100 ms give a single restart at about 250 ms.
        MainThreadHandler.getMainHandler().removeCallbacks(restartLoaderTask);
        MainThreadHandler.getMainHandler().postDelayed(restartLoaderTask, 150);
    }
}
