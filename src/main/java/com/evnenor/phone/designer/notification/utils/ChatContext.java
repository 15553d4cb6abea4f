/*
 * Keeps app-wide chat state in one shared instance: the RongIM UserInfo list used for id lookups,
 * the current MUser2 and the last location callback. getFriends converts MUser2 records into
 * UserInfo entries, and the caller passes that list to setFriends or setUserInfos, which both fill
 * the same field that getUserInfoById and getUserInfoByIds search. refreshUserInfo writes one
 * entry into RongContext's user info cache. init should run before getInstance, because an
 * instance that getInstance creates on its own has no Context.
 */
package com.evnenor.phone.designer.notification.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.miaocloud.library.db.MUser2;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public final class ChatContext {

    public Context mContext;

    private ArrayList<UserInfo> mUserInfos;

    private static ChatContext instance;

    /**
     * Assigns the static instance as well, so building an object through this constructor makes it
     * the shared one.
     */
    private ChatContext(Context context) {
        mContext = context;
        instance = this;
    }

    /**
     * Creates an instance lazily when init has not run, and that instance's mContext stays null.
     */
    public static ChatContext getInstance() {
        if (instance == null) {
            instance = new ChatContext();
        }
        return instance;
    }

    private ChatContext(){

    }

    /**
     * Replaces any earlier instance, so a friend list or current user set before the call is
     * dropped.
     */
    public static void init(Context context) {
        instance = new ChatContext(context);
    }

    public void setFriends(ArrayList<UserInfo> userInfos) {
        this.mUserInfos = userInfos;
    }

    /**
     * A null list gives null, not an empty list, and the result is not stored here. Users with a
     * null or empty id are skipped, and a null photo becomes "" before Uri.parse. Example: users
     * {id "a", photo null} and {id ""} give one entry, "a", with the Uri parsed from "".
     */
    public ArrayList<UserInfo> getFriends(ArrayList<MUser2> users) {
        ArrayList<UserInfo> friends;
        if (users == null) {
            friends = null;
        } else {
            friends = new ArrayList<>();
            for (MUser2 user : users) {
                if (user.getUserId() == null || "".equals(user.getUserId())) {
                    continue;
                }
                String s = user.getPhoto();
                if (s == null) {
                    s = "";
                }

                UserInfo userInfo = new UserInfo(user.getUserId(), user.getName(),
                        Uri.parse(s));
                friends.add(userInfo);
            }
        }
        return friends;
    }

    public UserInfo getUserInfoById(String id) {

        // Returns the first entry whose id matches, scanning the list in order; an empty id or no
        // list gives null.
        if (TextUtils.isEmpty(id) || mUserInfos == null) {
            return null;
        }
        for (UserInfo userInfo : mUserInfos) {
            if (id.equals(userInfo.getUserId())) {
                return userInfo;
            }
        }

        return null;
    }

    /**
     * Null or empty ids, or no list set yet, give an empty list, never null. Results follow the
     * order of ids, and every entry matching an id is added, so repeated ids give repeated entries.
     */
    public List<UserInfo> getUserInfoByIds(String[] ids) {
        List<UserInfo> userInfoList = new ArrayList<UserInfo>();
        if (ids == null || ids.length <= 0 || mUserInfos == null) {
            return userInfoList;
        }
        for (String id : ids) {
            for (UserInfo userInfo : mUserInfos) {
                if (id.equals(userInfo.getUserId())) {
                    userInfoList.add(userInfo);
                }
            }

        }
        return userInfoList;
    }

    public void refreshUserInfo(UserInfo userInfo) {

        // Throws IllegalArgumentException rather than returning when there is no entry or no
        // RongIM client; the cache write itself is skipped only when RongContext is missing.
        if (userInfo == null || RongIM.getInstance().getRongIMClient() == null) {
            throw new IllegalArgumentException();
        }
        if (RongContext.getInstance() != null) {
            RongContext.getInstance().getUserInfoCache().put(userInfo.getUserId(), userInfo);
        }
    }
    /**
     * Set and read only through its accessors here; nothing in this class fills it from
     * getFriends.
     */
    private MUser2 currentUser;

    public MUser2 getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(MUser2 currentUser) {
        this.currentUser = currentUser;
    }

    public ArrayList<UserInfo> getUserInfos() {
        return mUserInfos;
    }

    /**
     * Writes the same field as setFriends, so whichever runs last decides what the lookups see.
     */
    public void setUserInfos(ArrayList<UserInfo> userInfos) {
        this.mUserInfos = userInfos;
    }

    /***
     * 地理位置提供者
     */
    class LocationProvider implements RongIM.LocationProvider {

        @Override
        public void onStartLocation(Context context, final LocationCallback locationCallback) {

        }
    }
    /**
     * Only stored and returned here; nothing in this class invokes it.
     */
    private RongIM.LocationProvider.LocationCallback mLastLocationCallback;

    public RongIM.LocationProvider.LocationCallback getLastLocationCallback() {
        return mLastLocationCallback;
    }

    public void setLastLocationCallback(RongIM.LocationProvider.LocationCallback lastLocationCallback) {
        this.mLastLocationCallback = lastLocationCallback;
    }
}
