/*
 * Bridges a Flutter method channel to an instant-messaging SDK on Android. The constructor
 * configures the SDK, registers its listeners and opens the "bdwan/message/channel" channel with
 * this object as the handler. Calls from Dart arrive in onMethodCall, which picks a branch by
 * method name for login, profile, conversation, message, friend and group work, and answers
 * through its Result, mostly as Gson JSON strings. Incoming and sent messages become maps in
 * buildMessages/buildSingleMessage and are cached in recMsgs by message id, so later calls and
 * revoke events can find the SDK objects from an id string. Group join requests are cached the
 * same way in recGroupPendency. Local notifications, launcher badges, vibration, toasts and
 * media-scan broadcasts are handled on the same channel.
 */
package com.quavizo.bdw;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupAddOpt;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMProfileSystemElem;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSNSChangeInfo;
import com.tencent.imsdk.TIMSNSSystemElem;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.group.TIMGroupMemberResult;
import com.tencent.imsdk.ext.group.TIMGroupPendencyGetParam;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;
import com.tencent.imsdk.ext.group.TIMGroupPendencyListGetSucc;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;
import com.tencent.imsdk.friendship.TIMCheckFriendResult;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendCheckInfo;
import com.tencent.imsdk.friendship.TIMFriendPendencyItem;
import com.tencent.imsdk.friendship.TIMFriendPendencyRequest;
import com.tencent.imsdk.friendship.TIMFriendPendencyResponse;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResponse;
import com.tencent.imsdk.friendship.TIMFriendResult;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Two roles: as the MethodCallHandler it serves every call on the channel, and as the revoke
 * listener it receives message revocations and forwards them to Dart as "onRevokeMessage". Both
 * roles share the two caches below, so a message is only reported or acted on when this object has
 * seen it earlier in the process.
 */
public class FlutterPlugin implements MethodChannel.MethodCallHandler, TIMMessageRevokedListener {
    /**
     * Used in two directions: Dart-to-native calls come in through the handler set in the
     * constructor, and native-to-Dart events ("onMessage", "onRevokeMessage") go out through
     * invokeMethod on this same object.
     */
    public MethodChannel channel;
    /**
     * Maps an SDK message id to the SDK message object. Entries are added by buildMessages
     * (incoming batches and fetched history) and by every successful send or forward. The shown
     * code only adds entries, so any id seen since the plugin was built can still be looked up by
     * getConversationMsg, transmitMsg, revokeMsg, deleteMsg and onMessageRevoked.
     */
    private HashMap<String, TIMMessage> recMsgs;
    /**
     * Pending group join requests keyed by group id, an underscore, then the applicant id; group
     * "g1" and user "u2" give the key "g1_u2". Filled only by groupPendencyList, so
     * groupPendencyApply fails unless that list was fetched first in this process.
     */
    private HashMap<String, TIMGroupPendencyItem> recGroupPendency;
    private static String tag = "flutterPlugin:";
    private int pushID = 1000;
    private String CHANNEL_ID = "chat";
    private String CHANNEL_NAME = "chat_name";
    /**
     * The hosting activity, used as the Context for system services, notifications, badges and
     * toasts. Some branches reach the activity through MainActivity.instance instead of this
     * field.
     */
    public MainActivity context;

    /**
     * Order matters here. initIMSDK registers listeners whose callbacks read the channel and
     * recMsgs fields when they fire, so both fields must be set before the SDK delivers any event.
     * The handler is attached last, so Dart calls can only arrive once the SDK and both maps are
     * ready.
     */
    FlutterPlugin(MainActivity context) {
        this.context = context;
        initIMSDK( context);
        recMsgs = new HashMap<>();
        recGroupPendency = new HashMap<>();
        // The channel name must match the name used on the Dart side exactly, or calls in either
        // direction go unanswered; the Flutter view acts as the messenger.
        channel = new MethodChannel(context.getFlutterView(), "bdwan/message/channel");
        channel.setMethodCallHandler(this);
    }

    /**
     * Sets up the SDK in three steps: build a config with logging written to external storage, add
     * the new-message listener, then call init. After init it builds a user config. The status,
     * connection, group and refresh listeners only log. Revocations go to this object's
     * onMessageRevoked. This runs from the constructor, so the user config is in place before any
     * imLogin call can reach onMethodCall.
     */
    private void initIMSDK(final  MainActivity context) {
        // IM 应用的 SDKAppID
        TIMSdkConfig config = new TIMSdkConfig(0)
                .enableLogPrint(true)
                .setLogLevel(3)
                .setLogPath(Environment.getExternalStorageDirectory().getPath() + "/bdwan/");

        // Added before init on the next step. For each batch of incoming messages it converts the
        // batch with buildMessages, which also caches every message by id. It then pushes the
        // whole list to Dart as one JSON array under the method name "onMessage".
        TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {
                ArrayList<HashMap> messages = buildMessages(msgs);
                Log.d("=====onNewMessages", "onNewMessages: " + messages.toString());
                // Dart receives a JSON string rather than a list, so the Dart handler has to
                // decode it.
                channel.invokeMethod("onMessage", new Gson().toJson(messages));

                showNotification();

                return false;
            }
        });

        TIMManager.getInstance().init(context, config);
        TIMUserConfig userConfig = new TIMUserConfig()

                .setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        Log.i(tag, "onForceOffline");
                    }

                    @Override
                    public void onUserSigExpired() {
                        Log.i(tag, "onUserSigExpired");
                    }
                })

                .setConnectionListener(new TIMConnListener() {
                    @Override
                    public void onConnected() {
                        Log.i(tag, "onConnected");
                    }

                    @Override
                    public void onDisconnected(int code, String desc) {
                        Log.i(tag, "onDisconnected");
                    }

                    @Override
                    public void onWifiNeedAuth(String name) {
                        Log.i(tag, "onWifiNeedAuth");
                    }
                })

                .setGroupEventListener(new TIMGroupEventListener() {
                    @Override
                    public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                        Log.i(tag, "onGroupTipsEvent, type: " + elem.getTipsType());
                    }
                })
                .setRefreshListener(new TIMRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Log.i(tag, "onRefresh");
                    }

                    @Override
                    public void onRefreshConversation(List<TIMConversation> conversations) {
                        Log.i(tag, "onRefreshConversation, conversation size: " + conversations.size());
                    }
                });
        // Revoke events are routed to this object rather than to an anonymous listener, because
        // matching a revoked message needs the recMsgs cache held here.
        userConfig.setMessageRevokedListener(this);
        TIMManager.getInstance().setUserConfig(userConfig);
    }

    @Override
    public void onMessageRevoked(TIMMessageLocator locator) {
        for (String key : recMsgs.keySet()) {
            TIMMessage message = recMsgs.get(key);
            if (message.checkEquals(locator)) {
                HashMap map = new HashMap();
                map.put("cid", message.getConversation().getPeer());
                map.put("msgId", message.getMsgId());
                map.put("uId", message.getSender());
                channel.invokeMethod("onRevokeMessage", new Gson().toJson(map));
                break;
            }
        }
    }

    private void showNotification() {
        Context context = MainActivity.instance;

        NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intent = PendingIntent.getActivity(context,
                0, notificationIntent, 0);


    }

    /**
     * Picks one branch by exact method name; any unknown name gets notImplemented. Arguments are
     * read by key with call.argument, and key names differ between branches (for example "type"
     * versus "ctype" for the conversation kind). Most SDK branches answer from the SDK callback,
     * not before the call returns, so each reply is sent once, on success or on error.
     */
    @Override
    public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
        // Logs in with the user id and signature from Dart. Success replies with the string
        // "succ". On failure the SDK's description is passed as the error code, and the numeric
        // code appears only in the log.
        if (call.method.equals("imLogin")) {
            String identifier = call.argument("identifier");
            String userSig = call.argument("userSig");
            TIMManager.getInstance().login(identifier, userSig, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    result.error(desc, null, null);
                    Log.d(tag, "login failed. code: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess() {
                    result.success("succ");
                    Log.d(tag, "login succ");
                }

            });

        } else if (call.method.equals("getUserProfile")) {
            // Wraps the one requested id in a list because the SDK call takes a list. The reply is
            // the first returned profile as JSON, so a request for one user yields exactly one
            // object.
            String identifier = call.argument("identifier");

            //需要获取资料的用户列表
            List<String> users = new ArrayList<String>();
            users.add(identifier);
            TIMFriendshipManager.getInstance().getUsersProfile(users, true, new TIMValueCallBack<List<TIMUserProfile>> () {
                @Override
                public void onError(int code, String desc) {
                    //错误码code和错误描述desc，可用于定位请求失败原因
                    result.error("", "", "");

                    Log.e(tag, "getUsersProfile failed: " + code + " desc");
                }

                @Override
                public void onSuccess(List <TIMUserProfile> profiles) {
                    Log.e(tag, "getUsersProfile succ");
                    result.success(new Gson().toJson(profiles.get(0)));
                }
            });
        } else if (call.method.equals("getSelfProfile")) {


        // Fetches the logged-in user's own profile and replies with the whole profile serialized
        // by Gson. Failures reply with empty error fields; the code appears only in the log.
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack <TIMUserProfile>() {
            @Override
            public void onError(int code, String desc) {
                //错误码code和错误描述desc，可用于定位请求失败原因
                result.error("", "", "");

                Log.e(tag, "getSelfProfile failed: " + code + " desc");
            }

            @Override
            public void onSuccess(TIMUserProfile profile) {
                result.success(new  Gson().toJson(profile));
                Log.e(tag, "getSelfProfile succ");
            }
        });

        } else if (call.method.equals("setSelfProfile")) {


            // Reads "faceUrl" and "nickName" and writes them through the SDK's profile tag keys.
            // Each call also sets the add-friend allow type to the need-confirm value, so every
            // profile update resets that setting too.
            String avatarUrl = call.argument("faceUrl");
            String name = call.argument("nickName");
            Log.e(tag, "--------modifySelfProfile failed: " + avatarUrl + " desc" + name);

            HashMap<String, Object> profileMap = new HashMap<String, Object>();
            profileMap.put("Tag_Profile_IM_Nick", name);
            profileMap.put("Tag_Profile_IM_Image",avatarUrl);
            profileMap.put(
                    "Tag_Profile_IM_AllowType",
                    "AllowType_Type_NeedConfirm");
            TIMFriendshipManager.getInstance().modifySelfProfile(profileMap,new TIMCallBack() {//回调函数
                @Override
                    public void onError(int code, String desc){
                    result.error("", "", "");

                    Log.e(tag, "modifySelfProfile failed: " + code + " desc" + desc);
                    //错误码code和错误描述desc，可用于定位请求失败原因
                }
                @Override
                public void onSuccess() {
                    //修改资料成功
                    result.success(0);

                    Log.e(tag, "modifySelfProfile success");
                }
            });


        } else if (call.method.equals("deleteConversation")) {

            // Only the exact string "Group" selects a group conversation; every other value is
            // treated as one-to-one. The SDK call is synchronous and returns a boolean, so the
            // reply is sent right away: 0 on true, an empty error on false.
            String cType = call.argument("type");
            String cid = call.argument("id");

            TIMConversationType type = TIMConversationType.C2C;
            if (cType.equals("Group")) {
                type = TIMConversationType.Group;
            }
            boolean s = TIMManager.getInstance().deleteConversationAndLocalMsgs(type, cid);
            if (s) {
                result.success(0);
            } else {
                result.error("", "", "");
            }

        } else if (call.method.equals("getConversationLastMsg")) {

            // Replies with the newest message of the conversation, built into a map and
            // serialized. If there is none it replies with null. Any exception, such as getting a
            // null conversation, becomes an error reply.
            String cType = call.argument("type");
            String cid = call.argument("id");

            TIMConversation conversation = getConversation(cType, cid);
            try {
                TIMMessage message = conversation.getLastMsg();
                if (message != null)
                    result.success(new Gson().toJson(buildSingleMessage(message)));
                else
                    result.success(null);
            } catch (Exception e) {
                result.error("没有消息", "", "");
            }

        } else if (call.method.equals("getConversationMsg")) {

            // Pages history. "count" arrives as a string and is parsed to an int, so a non-numeric
            // value throws NumberFormatException. An empty or missing "msgId" passes a null anchor
            // to the SDK; otherwise the id must be in recMsgs, and an unknown id is an error. For
            // count "20" and msgId "" the SDK is asked for up to 20 messages with no anchor. The
            // Dart side can then pass an id from that page to ask again. Every fetched message is
            // cached by buildMessages, which keeps later anchors resolvable.
            String cType = call.argument("type");
            String cid = call.argument("id");
            String count = call.argument("count");
            String msgId = call.argument("msgId");

            TIMConversation conversation = getConversation(cType, cid);


            TIMMessage oldMsg = null;
            if (msgId != null && !msgId.equals("")) {
                oldMsg = recMsgs.get(msgId);
                if (oldMsg == null) {
                    result.error("getLocalMessage failed: " , "msg id error", "");
                    return;
                }
            }

            conversation.getMessage(Integer.parseInt(count), oldMsg, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                    result.error("getLocalMessage failed: ", code + "", " desc" + desc);
                    Log.d(tag, "get message failed. code: " + code + " errmsg: " + desc);//接口返回了错误码code和错误描述desc，可用于定位请求失败原因
                }

                @Override
                public void onSuccess(List<TIMMessage> msgs) {
                    ArrayList<HashMap> messages = buildMessages(msgs);
                    Log.d("=====onNewMessages", "onNewMessages: " + messages.toString());
                    result.success(new Gson().toJson(messages));
                }
            });
        } else if (call.method.equals("setConversationRead")) {

            String cType = call.argument("type");
            String cid = call.argument("id");


            Log.d(tag, "将此会话的所有消息标记为已读");
            TIMConversation conversation = getConversation(cType, cid);
            // A null message argument is passed so the whole conversation is marked read, as the
            // log line above states.
            conversation.setReadMessage(null,new TIMCallBack() {//回调函数
                @Override
                public void onError(int code, String desc){
                    Log.e(tag, "setReadMessage fpfailed, code: " + code + "|desc: " + desc);
                    result.error("setReadMessage fpfailed,",  code + "", desc  );
                }

                @Override
                public void onSuccess(){//成功设置已读

                    result.success(0);
                    Log.d(tag, "setReadMessage succ");
                }
            });
        } else if (call.method.equals("getUnreadCount")) {

            // This branch reads the conversation kind from "ctype", not "type" as the neighbouring
            // conversation branches do. The unread count is read synchronously and replied as a
            // long.
            String cid = call.argument("id");
            String ctype = call.argument("ctype");

            TIMConversation conversation = getConversation(ctype, cid);
            long unreadNum = conversation.getUnreadMessageNum();
            result.success(unreadNum);
        } else if (call.method.equals("getConversation")) {


            String cType = call.argument("type");
            String cid = call.argument("id");

            TIMConversation conversation = getConversation(cType, cid);
            // Gson serializes the SDK conversation object by reflection, so the JSON fields are
            // whatever fields that SDK class holds.
            result.success(new Gson().toJson(conversation));
        } else if (call.method.equals("getConversationList")) {


            // The list is read synchronously from the SDK and serialized whole by Gson, with the
            // same reflective field set as a single conversation.
            List<TIMConversation> conversations = TIMManager.getInstance().getConversationList();
            result.success(new Gson().toJson(conversations));
        } else if (call.method.equals("sendTextMsg")) {

            // Builds a message with a single text element from "content" and sends it to the
            // conversation given by "id" and "ctype". A non-zero result from addElement aborts
            // with an error before anything is sent. On success the sent message is cached so it
            // can later be revoked or forwarded, and Dart receives its id.
            String cid = call.argument("id");
            String msgContent = call.argument("content");
            String ctype = call.argument("ctype");
            String title = call.argument("name");
            String icon = call.argument("icon");

            TIMConversation conversation = getConversation(ctype, cid);

            TIMMessage msg = new TIMMessage();
            TIMTextElem elem = new TIMTextElem();


            elem.setText(msgContent);

            //将 elem 添加到消息
            if (msg.addElement(elem) != 0) {
                Log.d(tag, "addElement failed");
                result.error("发送失败", "无法添加文本", "");
                return;
            }
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                @Override
                public void onError(int code, String desc) {//发送消息失败
                    //错误码code，错误描述desc，可用于定位请求失败原因
                    result.error("发送失败:", "" + code, desc);
                    Log.d(tag, "send message failed. code: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess(TIMMessage msg) {//发送消息成功
                    recMsgs.put(msg.getMsgId(), msg);
                    Log.e(tag, "============= SendMsg ok:" + " " + msg.getMsgId());
                    result.success(msg.getMsgId());
                    Log.e(tag, "SendMsg ok");
                }
            });

        } else if (call.method.equals("sendImageMsg")) {

            String cid = call.argument("id");
            String url = call.argument("path");
            String ctype = call.argument("ctype");

            if (url.contains("file://")) {
                url = url.replace("file://", "");
            }

            TIMConversation conversation = getConversation(ctype, cid);

            TIMMessage msg = new TIMMessage();
            TIMImageElem elem = new TIMImageElem();
            elem.setPath(url);


            //将 elem 添加到消息
            if (msg.addElement(elem) != 0) {
                Log.d(tag, "addElement failed");
                result.error(  "send image message failed. cannot retrieve image", "", "");

                return;
            }
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                @Override
                public void onError(int code, String desc) {//发送消息失败
                    //错误码code，错误描述desc，可用于定位请求失败原因
                    Log.d(tag, "send image message failed. code: " + code + " errmsg: " + desc);
                    result.error(  "send image message failed. code:", "" + code, desc);
                }

                @Override
                public void onSuccess(TIMMessage msg) {//发送消息成功
                    Log.e(tag, "SendMsg ok");
                    recMsgs.put(msg.getMsgId(), msg);

                    result.success(msg.getMsgId());
                }
            });

          } else if (call.method.equals("sendCustomMsg")) {

            // The "content" string is stored as the custom element's bytes and "type" as its
            // description. buildSingleMessage reads these back as "content" and "subtype".
            // getBytes() and new String(byte[]) there both use the platform default charset, so
            // the two sides must agree on it.
            String cid = call.argument("id");
            String msgContent = call.argument("content");
            String t = call.argument("type");
            String ctype = call.argument("ctype");
            String title = call.argument("name");
            String icon = call.argument("icon");

            TIMConversation conversation = getConversation(ctype, cid);

            TIMMessage msg = new TIMMessage();
            TIMCustomElem elem = new TIMCustomElem();

            // A null "content" throws here before any SDK call, because getBytes is called on it
            // directly.
            elem.setData(msgContent.getBytes());
            elem.setDesc(t);

            //将 elem 添加到消息
            if (msg.addElement(elem) != 0) {
                Log.d(tag, "addElement failed");
                result.error("发送失败", "无法添加类型", "");

                return;
            }
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                @Override
                public void onError(int code, String desc) {//发送消息失败
                    //错误码code，错误描述desc，可用于定位请求失败原因
                    result.error("发送失败:", "" + code, desc);
                    Log.d(tag, "send message failed. code: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess(TIMMessage msg) {//发送消息成功
                    recMsgs.put(msg.getMsgId(), msg);

                    result.success(msg.getMsgId());
                    Log.e(tag, "SendMsg ok");
                }
            });

        } else if (call.method.equals("transmitMsg")) {

            // Forwards a cached message: a fresh message copies the original's content and is sent
            // to the target conversation. Unlike the other send branches, success replies with the
            // full built message as JSON, not just its id. The new message is cached too, so a
            // forwarded copy can itself be forwarded or revoked. An id that is not in recMsgs is
            // an error.
            String cid = call.argument("id");
            String msgId = call.argument("msgId");
            String ctype = call.argument("ctype");

            Log.d("=======", "transmit msg: " + msgId);
            TIMConversation conversation = getConversation(ctype, cid);

            TIMMessage originMsg = recMsgs.get(msgId);

            if (originMsg != null) {
                TIMMessage msg = new TIMMessage();
                msg.copyFrom(originMsg);


                conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                    @Override
                    public void onError(int code, String desc) {//发送消息失败
                        //错误码code，错误描述desc，可用于定位请求失败原因
                        result.error("发送失败:", "" + code, desc);
                        Log.d(tag, "send message failed. code: " + code + " errmsg: " + desc);
                    }

                    @Override
                    public void onSuccess(TIMMessage msg) {//发送消息成功

                        recMsgs.put(msg.getMsgId(), msg);
                        result.success(new Gson().toJson(buildSingleMessage(msg)));
                        Log.e(tag, "SendMsg ok");
                    }
                });

            } else {
                result.error("转发失败", "", "");
            }
        } else if (call.method.equals("revokeMsg")) {

            // Revocation needs the SDK message object, so only cached messages can be revoked.
            // Success replies with the string "0", not the integer 0 that most other branches use.
            // The matching revoke event for other devices arrives through onMessageRevoked.
            String cid = call.argument("id");
            String msgId = call.argument("msgId");
            String ctype = call.argument("ctype");

            Log.d("=======", "revoke msg: " + msgId);
            TIMMessage msg = recMsgs.get(msgId);

            if (msg != null) {
                TIMConversation conversation = getConversation(ctype, cid);
                conversation.revokeMessage(msg, new TIMCallBack() {//撤回消息回调
                    @Override
                    public void onError(int code, String desc) {//撤回消息失败
                        //错误码code，错误描述desc，可用于定位请求失败原因
                        result.error("revokeMessage失败:", "" + code, desc);
                        Log.d(tag, "revokeMessage failed. code: " + code + " errmsg: " + desc);
                    }

                    @Override
                    public void onSuccess() {//撤回消息成功

                        result.success("0");
                        Log.e(tag, "revokeMessage ok");
                    }
                });

            } else {
                result.error("撤回失败", "", "");
            }
        } else if (call.method.equals("deleteMsg")) {

            // Removes the message through the SDK object found in recMsgs and replies 0. The map
            // entry is kept, so the same id still resolves afterwards.
            String msgId = call.argument("msgId");

            TIMMessage msg = recMsgs.get(msgId);
            Log.d("=======", "delete msg: " + msgId);
            if (msg != null) {
                msg.remove();
                result.success(0);
            } else {
                result.error("删除失败", "", "");
            }
        } else if (call.method.equals("getFriendList")) {
            // Flattens each friend into identifier, remark, avatar URL, add wording, add time and
            // a "profile" field. The profile is already a JSON string and sits inside the outer
            // JSON array, so Dart has to decode that field a second time.
            TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMFriend>>() {
                @Override
                public void onError(int code, String desc) {
                    //错误码code和错误描述desc，可用于定位请求失败原因
                    result.error("", code + "", desc);
                    Log.d(tag, "getFriendList fail. code: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess(List<TIMFriend> candidateList) {

                    ArrayList ret = new ArrayList();

                    for(TIMFriend f: candidateList) {
                        HashMap item = new HashMap();
                        item.put("identifier", f.getIdentifier());
                        item.put("remark", f.getRemark());
                        item.put("faceUrl", f.getTimUserProfile().getFaceUrl());
                        item.put("addWording", f.getAddWording());
                        item.put("addTime", f.getAddTime());
                        item.put("profile", new Gson().toJson(f.getTimUserProfile()));

                        ret.add(item);
                    }
                    result.success(new Gson().toJson(ret));

                    Log.d(tag, "getFriendList success. " + ret.toString());
                }
            });
        } else if (call.method.equals("addFriend")) {

            //添加好友
            String cid = call.argument("id");
            // Sends an add-friend request for "id" with "reqMessage" as the wording and an empty
            // add source. The reply is the SDK result object serialized by Gson.
            String msgContent = call.argument("reqMessage");



            TIMFriendRequest req = new TIMFriendRequest(cid);
            req.setAddWording(msgContent);
            req.setAddSource("");

            TIMFriendshipManager.getInstance().addFriend(req, new TIMValueCallBack<TIMFriendResult>() {
                        @Override
                        public void onError(int code, String desc) {
                            //错误码code和错误描述desc，可用于定位请求失败原因
                            result.error("", code + "", desc);
                            Log.d(tag, "addFriend fail. code: " + code + " errmsg: " + desc);
                        }

                        @Override
                        public void onSuccess(TIMFriendResult timFriendResult) {
                            result.success(new Gson().toJson(timFriendResult));
                            Log.d(tag, "addFriend success.  "  );
                        }
                    }
            );
        } else if (call.method.equals("checkFriend")) {

            // Checks the relation with a single user; the SDK returns a list and only its first
            // entry is used. The reply has "id", "type" (the result type turned into a string) and
            // "info".
            String cid = call.argument("id");

            List<String> users = new ArrayList<String>();
            users.add(cid);

            TIMFriendCheckInfo info = new TIMFriendCheckInfo();
            info.setCheckType(2); //校验关系链条类型
            info.setUsers(users);          //待校验的好友帐号

            TIMFriendshipManager.getInstance().checkFriends(info, new TIMValueCallBack<List<TIMCheckFriendResult>>() {
                        @Override
                        public void onError(int code, String desc) {
                            result.error("", code + "", desc);

                            Log.d(tag, "checkFriend fail. code: " + code + " errmsg: " + desc);
                        }

                        @Override
                        public void onSuccess(List<TIMCheckFriendResult> timFriendResultList) {
                            TIMCheckFriendResult timFriendResult  = timFriendResultList.get(0);
                            HashMap ret = new HashMap();
                            ret.put("id", timFriendResult.getIdentifier());
                            ret.put("type", timFriendResult.getResultType() + "");
                            ret.put("info", timFriendResult.getResultInfo());

                            result.success(new Gson().toJson(ret));
                            Log.d(tag, "checkFriend success.  "  );
                        }
                    }
            );
        } else if (call.method.equals("delFriend")) {

            // Deletes one friend, wrapped in a list because the SDK takes a list. The reply is the
            // full per-user result list as JSON.
            String cid = call.argument("id");

            //删除好友
            List<String> users = new ArrayList<String>();
            users.add(cid);
            TIMFriendshipManager.getInstance().deleteFriends(users,1,   new TIMValueCallBack<List<TIMFriendResult>> () {
                        @Override
                        public void onError(int code, String desc) {
                            //错误码code和错误描述desc，可用于定位请求失败原因
                            result.error("", code + "", desc);

                            Log.d(tag, "delFriend fail. code: " + code + " errmsg: " + desc);
                        }

                        @Override
                        public void onSuccess(List<TIMFriendResult> timFriendResultList) {
                            result.success(new Gson().toJson(timFriendResultList));
                            Log.d(tag, "delFriend success.  "  );
                        }
                    }
            );
        } else if (call.method.equals("modFriend")) {

            // Only the remark is changed, through the SNS remark tag; success replies 0.
            String cid = call.argument("id");
            String remark = call.argument("remark");

            HashMap<String,Object> setting = new HashMap<String,Object>();
            setting.put("Tag_SNS_IM_Remark", remark);
            TIMFriendshipManager.getInstance().modifyFriend(cid, setting, new TIMCallBack() {//回调函数
                @Override
                public void onError(int code, String desc){
                    result.error("", code + "", desc);

                    Log.d(tag, "modifyFriend fail. code: " + code + " errmsg: " + desc);
                    //错误码code和错误描述desc，可用于定位请求失败原因
                }
                @Override
                public void onSuccess() {
                    //修改资料成功
                    result.success(0);
                    Log.d(tag, "modifyFriend success.  "  );
                }
            });
        } else if (call.method.equals("getPendencyList")) {

            // Asks for the first page of friend requests: timestamp 0, sequence 0, up to 50 items.
            // Nothing here requests later pages, so at most 50 items reach Dart. Each item keeps
            // only nickname, add wording, add source and identifier.
            TIMFriendPendencyRequest req = new TIMFriendPendencyRequest();
            req.setTimestamp(0);
            req.setNumPerPage(50);
            req.setSeq(0);
            req.setTimPendencyGetType(1);

            TIMFriendshipManager.getInstance().getPendencyList(req, new TIMValueCallBack<TIMFriendPendencyResponse>() {
                @Override
                public void onError(int code, String desc) {
                    result.error("", code + "", desc);

                    Log.d(tag, "getPendencyList fail. code: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess(TIMFriendPendencyResponse res) {

                    ArrayList ret = new ArrayList();
                    List<TIMFriendPendencyItem> items = res.getItems();

                    for (int i = 0; i <items.size();i++)
                    {
                        HashMap item = new HashMap();
                        item.put("nickname", items.get(i).getNickname());
                        item.put("addWording", items.get(i).getAddWording());
                        item.put("addSource", items.get(i).getAddSource());
                        item.put("identifier", items.get(i).getIdentifier());
                        ret.add(item);

                    }

                    result.success(new Gson().toJson(ret));
                    Log.d(tag, "getPendencyList success.  "  );
                }
            });

        } else if (call.method.equals("doResponse")) {
            // A "method" of "0" selects response type 2 and any other value selects type 1; a
            // missing "method" throws NullPointerException on equals. The reply is the SDK result
            // serialized whole.
            String cid = call.argument("id");
            String method = call.argument("method");

            TIMFriendResponse response = new TIMFriendResponse();
            response.setIdentifier(cid);

            if (method.equals("0")) {
                response.setResponseType(2);
            } else
                response.setResponseType(1);

            TIMFriendshipManager.getInstance().doResponse(response, new TIMValueCallBack<TIMFriendResult>() {
                @Override
                public void onError(int code, String desc) {
                    result.error("", code + "", desc);

                    Log.d(tag, "doResponse fail. code: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess(TIMFriendResult res) {
                    result.success(new Gson().toJson(res));
                    Log.d(tag, "doResponse success.  "  );
                }
            });
        } else if (call.method.equals("groupPendencyList")) {

            // Asks for up to 50 group join requests starting at timestamp 0. Each returned request
            // is sent to Dart as applicant id, group id and request message. It is also cached
            // under "groupId_userId" so that groupPendencyApply can act on it later.
            TIMGroupPendencyGetParam param = new  TIMGroupPendencyGetParam();
            param.setTimestamp(0);
            param.setNumPerPage(50);

            TIMGroupManager.getInstance().getGroupPendencyList(param,new TIMValueCallBack<TIMGroupPendencyListGetSucc>() {
                @Override
                public void onError(int code, String desc) {
                    result.error("获取未决列表失败", code + "", desc);

                }

                @Override
                public void onSuccess(TIMGroupPendencyListGetSucc timGroupPendencyListGetSucc) {

                    ArrayList ret = new ArrayList();
                    List<TIMGroupPendencyItem> items = timGroupPendencyListGetSucc.getPendencies();

                    for (int i = 0; i <items.size();i++)
                    {
                        HashMap item = new HashMap();
                        String cid = items.get(i).getFromUser();
                        String gid = items.get(i).getGroupId();

                        item.put("identifier",cid );
                        item.put("groupId",gid);
                        item.put("addWording",items.get(i).getRequestMsg());
                        ret.add(item);

                        recGroupPendency.put(gid + "_" + cid, items.get(i));
                    }

                    result.success(new Gson().toJson(ret));
                    Log.d(tag, "getPendencyList success.  "  );
                }
            });
        } else if (call.method.equals("groupPendencyApply")) {

            // Looks up the cached request with the same "gid_uid" key that groupPendencyList
            // built. "opt" "0" refuses and any other value accepts, both with an empty message. A
            // request that was never listed in this process fails at once.
            String gid = call.argument("gid");
            String uid = call.argument("uid");
            String opt = call.argument("opt");

            TIMGroupPendencyItem item = recGroupPendency.get(gid + "_" + uid);
            if (item != null) {
                // 处理未决申请
                if (opt.equals("0")) {
                    item.refuse("", new TIMCallBack() {
                        @Override
                        public void onError(int errorCode, String errorDes) {
                            result.error("处理未决失败", errorCode + "", errorDes);

                        }

                        @Override
                        public void onSuccess() {
                            result.success(0);
                        }
                    });
                } else {
                    item.accept("", new TIMCallBack() {
                        @Override
                        public void onError(int errorCode, String errorDes) {
                            result.error("处理未决失败", errorCode+ "", errorDes);
                        }

                        @Override
                        public void onSuccess() {
                            result.success(0);
                        }
                    });
                }
            } else {
                result.error("处理未决失败", "", "" );

            }
        } else if (call.method.equals("groupDetailInfo")) {
            // Fetches info for a single group and replies with id, name, owner, add option,
            // notification and introduction. The add option becomes a string: forbid gives "0",
            // auth gives "1", anything else gives "2". That is the reverse of the mapping used by
            // groupSetAddOpt, so a value read here can be sent back there unchanged.
            String gid =  call.argument("gid");

            ArrayList<String> list = new ArrayList<String>();
            list.add(gid);
            TIMValueCallBack cb = new TIMValueCallBack< List <TIMGroupDetailInfoResult>>() {
                @Override
                public void onError(int code, String desc) {
                    result.error("获取详情错误", code+ "", desc);
                }

                @Override
                public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                    TIMGroupDetailInfo info = timGroupDetailInfoResults.get(0);
                    info.getCustom();
                    HashMap ret = new HashMap();
                    ret.put("gid", info.getGroupId());
                    ret.put("name", info.getGroupName());
                    ret.put("owner", info.getGroupOwner());
                    TIMGroupAddOpt opt = info.getAddOption();
                    String addOpt = opt == TIMGroupAddOpt.TIM_GROUP_ADD_FORBID ? "0" : opt == TIMGroupAddOpt.TIM_GROUP_ADD_AUTH ? "1" : "2";
                    ret.put("addOpt", addOpt);
                    ret.put("note", info.getGroupNotification());
                    ret.put("intro", info.getGroupIntroduction());

                    result.success(new Gson().toJson(ret));
                }
            };

            TIMGroupManager.getInstance().getGroupInfo(list, cb);

        } else if (call.method.equals("groupList")) {

            // Replies with an array holding just the id and name of each group the user belongs
            // to.
            TIMValueCallBack cb = new TIMValueCallBack< List <TIMGroupBaseInfo>>() {
                @Override
                public void onError(int code, String desc) {
                    result.error("get gruop list failed:", code + "", desc);
                    Log.e(tag, "get gruop list failed: " + code + " desc");
                }

                @Override
                public void onSuccess(List<TIMGroupBaseInfo> infoList) {
                    Log.d(tag, "get gruop list succ");
                    ArrayList ret = new ArrayList();
                    for(TIMGroupBaseInfo info: infoList) {

                        HashMap item = new HashMap();
                        item.put("id", info.getGroupId());
                        item.put("name",info.getGroupName());

                        ret.add(item);
                    }

                    result.success(new Gson().toJson(ret));
                }
            };
            TIMGroupManager.getInstance().getGroupList(cb);

        } else if (call.method.equals("groupCreate")) {

            // Creates a "Public" type group named "name" with the users in "ids" as initial
            // members; "ids" must be a list, and a null list throws in the loop. Success replies
            // with the new group id as a plain string.
            String gname =  call.argument("name");
            ArrayList<String> uids =  call.argument("ids");

            List<TIMGroupMemberInfo> members = new ArrayList<TIMGroupMemberInfo>();
            for(int i =0 ; i < uids.size(); i++) {
                members.add(new TIMGroupMemberInfo(uids.get(i)));
            }

            TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam("Public", gname);
            param.setMembers(members);

            TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {//回调函数
                @Override
                public void onError(int code, String desc) {
                    //错误码code和错误描述desc，可用于定位请求失败原因
                    result.error("", code + "", desc);
                    Log.d(tag, "createGroup fail. code: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess(String groupId) {//返回新建群组的 groupid
                    result.success(groupId);
                    Log.d(tag, "createGroup success.  "  );
                }
            });

        } else if (call.method.equals("groupInvite")) {

            // Invites the users in "ids" to group "gid". Success replies 0 without looking at the
            // per-member results the SDK returns.
            String gid =  call.argument("gid");
            ArrayList<String> uids =  call.argument("ids");
            TIMValueCallBack cb = new TIMValueCallBack< List <TIMGroupMemberResult>>() {
                @Override
                public void onError(int code, String desc) {
                    result.error("", code+"", desc);

                }

                @Override
                public void onSuccess(List<TIMGroupMemberResult> timGroupMemberResults) {
                    result.success(0);
                }
            };
            TIMGroupManager.getInstance().inviteGroupMember(gid, uids, cb);
        } else if (call.method.equals("groupApplyJoin")) {
            // Sends a join request to group "gid" with "msg" as the request text; success replies
            // 0.
            String gid = call.argument("gid");
            String msg = call.argument("msg");

            TIMGroupManager.getInstance().applyJoinGroup(gid, msg, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Log.e(tag, "applyJoinGroup err code = " + code + ", desc = " + desc);
                    result.error("", code + "", desc);
                }
                @Override
                public void onSuccess() {
                    result.success(0);
                    Log.i(tag, "applyJoinGroup success");
                }
            });
        } else if (call.method.equals("groupExit")) {
            // Leaves group "gid"; success replies 0.
            String gid = call.argument("gid");
            TIMCallBack cb = new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    result.error("", code + "", desc);
                }
                @Override
                public void onSuccess() {
                    result.success( 0);
                    Log.e(tag, "quit group succ");

                }
            };
            TIMGroupManager.getInstance().quitGroup(gid, cb);

        } else if (call.method.equals("groupDeleteMember")) {
            // Removes the users in "ids" from group "gid", with "msg" as the reason. Success
            // replies 0 without looking at per-member results.
            String gid = call.argument("gid");
            String msg = call.argument("msg");
            ArrayList<String> uids =  call.argument("ids");

            TIMGroupManager.DeleteMemberParam param = new TIMGroupManager.DeleteMemberParam(gid, uids);
            param.setReason(msg);
            TIMGroupManager.getInstance().deleteGroupMember(param, new TIMValueCallBack<List<TIMGroupMemberResult>>() {
                @Override
                public void onError(int code, String desc) {
                    result.error("", code + "", desc);
                    Log.e(tag, "deleteGroupMember onErr. code: " + code + " errmsg: " + desc);
                }
                @Override
                public void onSuccess(List<TIMGroupMemberResult> timGroupMemberResults) {
                    result.success(0);
                }
            });

        } else if (call.method.equals("groupMembers")) {

            // Replies with a JSON array of member user ids only; other member fields are dropped.
            String gid = call.argument("gid");

            TIMValueCallBack cb = new TIMValueCallBack<List <TIMGroupMemberInfo>>() {
                @Override
                public void onError(int code, String desc) {
                    result.error("", code + "", desc);
                }

                @Override
                public void onSuccess(List<TIMGroupMemberInfo> members) {
                    ArrayList mlist = new ArrayList();

                    for (TIMGroupMemberInfo member: members) {
                        mlist.add(member.getUser());
                    }

                    result.success(new Gson().toJson(mlist));
                }
            };
            TIMGroupManager.getInstance().getGroupMembers(gid,cb);
        } else if (call.method.equals("groupRename")) {

            // The four group-info branches below all send a modify request carrying a single
            // changed field; this one carries only the new name.
            String gid = call.argument("gid");
            String name = call.argument("name");

            TIMGroupManager.ModifyGroupInfoParam param = new TIMGroupManager.ModifyGroupInfoParam(gid);
            param.setGroupName(name);
            TIMGroupManager.getInstance().modifyGroupInfo(param, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Log.e(tag, "modify group info failed, code:" + code + "|desc:" + desc);
                    result.error("rename fail", code + "", desc);
                }
                @Override
                public void onSuccess() {
                    result.success(0);
                    Log.e(tag, "modify group info succ");
                }
            });
        } else if (call.method.equals("groupSetFaceUrl")) {

            // Carries only the avatar URL. Its error label reads "rename fail", the same as the
            // rename branch, so Dart cannot tell the two apart by label.
            String gid = call.argument("gid");
            String faceUrl = call.argument("faceUrl");

            TIMGroupManager.ModifyGroupInfoParam param = new TIMGroupManager.ModifyGroupInfoParam(gid);
            param.setFaceUrl(faceUrl);
            TIMGroupManager.getInstance().modifyGroupInfo(param, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    result.error("rename fail", code + "", desc);
                    Log.e(tag, "modify group setFaceUrl failed, code:" + code + "|desc:" + desc);
                }
                @Override
                public void onSuccess() {
                    Log.e(tag, "modify group setFaceUrl succ");
                    result.success(0);
                }
            });
        } else if (call.method.equals("groupIntro")) {

            // Carries only the introduction; the error label is shared with the notice branch.
            String gid = call.argument("gid");
            String intro = call.argument("intro");

            TIMGroupManager.ModifyGroupInfoParam param = new TIMGroupManager.ModifyGroupInfoParam(gid);
            param.setIntroduction(intro);
            TIMGroupManager.getInstance().modifyGroupInfo(param, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Log.e(tag, "modify group info failed, code:" + code + "|desc:" + desc);
                    result.error("notice err", code + "", desc);
                }
                @Override
                public void onSuccess() {
                    result.success(0);
                    Log.e(tag, "modify group info succ");
                }
            });
        } else if (call.method.equals("groupNotice")) {

            // Carries only the group notification text.
            String gid = call.argument("gid");
            String notice = call.argument("notice");

            TIMGroupManager.ModifyGroupInfoParam param = new TIMGroupManager.ModifyGroupInfoParam(gid);
            param.setNotification(notice);
            TIMGroupManager.getInstance().modifyGroupInfo(param, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Log.e(tag, "modify group info failed, code:" + code + "|desc:" + desc);
                    result.error("notice err", code + "", desc);
                }
                @Override
                public void onSuccess() {
                    result.success(0);
                    Log.e(tag, "modify group info succ");
                }
            });
        } else if (call.method.equals("groupSetAddOpt")) {

            // Maps "0" to forbid, "1" to auth and any other value to allowing anyone, the reverse
            // of groupDetailInfo's encoding. A null "opt" throws on equals.
            String gid = call.argument("gid");
            String opt = call.argument("opt");
            TIMGroupAddOpt addOpt = opt.equals("0") ? TIMGroupAddOpt.TIM_GROUP_ADD_FORBID :opt.equals("1") ? TIMGroupAddOpt.TIM_GROUP_ADD_AUTH: TIMGroupAddOpt.TIM_GROUP_ADD_ANY;

            TIMGroupManager.ModifyGroupInfoParam param = new TIMGroupManager.ModifyGroupInfoParam(gid);
            param.setAddOption(addOpt);
            TIMGroupManager.getInstance().modifyGroupInfo(param, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Log.e(tag, "modify group info failed, code:" + code + "|desc:" + desc);
                    result.error("modify group info failed, err", code + "", desc);
                }
                @Override
                public void onSuccess() {
                    result.success(0);
                    Log.e(tag, "modify group info succ");
                }
            });
        } else if (call.method.equals("groupSetUserCard")) {

            String gid = call.argument("gid");
            String uid = call.argument("uid");
            String card = call.argument("card");


            // Sets the name card shown for member "uid" inside group "gid" only; the user's global
            // profile is not touched.
            TIMGroupManager.ModifyMemberInfoParam param = new TIMGroupManager.ModifyMemberInfoParam(gid, uid);
            param.setNameCard(card);
            TIMGroupManager.getInstance().modifyMemberInfo(param, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Log.e(tag, "modifyMemberInfo failed, code:" + code + "|msg: " + desc);
                    result.error("modifyMemberInfofailed, err", code + "", desc);
                }
                @Override
                public void onSuccess() {
                    result.success(0);
                    Log.d(tag, "modifyMemberInfo succ");
                }
            });

        } else if (call.method.equals("logout")) {

            // Logs the current user out of the SDK; success replies 0. Cached messages and
            // requests stay in the maps.
            TIMManager.getInstance().logout(new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Log.d(tag, "logout failed. code: " + code + " errmsg: " + desc);
                    result.error("logout fail", code + "", desc);
                }

                @Override
                public void onSuccess() {
                    result.success(0);
                }
            });



        } else if (call.method.equals("show_notification")) {

            // Shows a system notification titled with the sender id, with the raw message content
            // as its text.
            String conv = call.argument("conv");
            String sendId = call.argument("sender");
            String content = call.argument("msg");
            String count = call.argument("count");
            String total  = call.argument("totalCount");

            final String isAt = call.argument("isAt");

            String msg = (conv.equals(sendId)) ? ("[" + count + "条]" + content) : (sendId + ":[" + count + "条]" + content);

            NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android O on, a notification shows only on a channel that exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notifyManager.createNotificationChannel(new NotificationChannel("message", "消息", NotificationManager.IMPORTANCE_HIGH));
            }
            // The builder must use the same channel id, "message", that was just created, or the
            // notification would not show on Android O and later. A fixed notification id of 1
            // means each new notification replaces the previous one instead of stacking.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "message");
            builder.setContentTitle(sendId);
            builder.setContentText(content);
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setPriority(Notification.PRIORITY_HIGH);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            notifyManager.notify(1, builder.build());
        } else if (call.method.equals("update_badge")) {

            // "totalCount" arrives as a string and is parsed, so a non-numeric value throws. The
            // count goes to the launcher through ShortcutBadger twice: directly, and attached to a
            // notification for launchers that read the count from one. The notification is posted
            // only when the count is above zero.
            String totalCount  = call.argument("totalCount");
            int count = Integer.parseInt(totalCount);
            ShortcutBadger.applyCount(context, count);

            // getNotification must run before notify, because it sets the static
            // notificationManager that notify uses.
            final Notification notification = getNotification(context, count);
            ShortcutBadger.applyNotification(context, notification, count);
            notify(notification, count);

        } else if (call.method.equals("vibrate")) {
            // Vibrates for 500 milliseconds using the activity's vibrator service.
            Vibrator vibrator = (Vibrator)MainActivity.instance.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(500);

        } else if (call.method.equals("getui_token")) {

            // The three token branches reply with static fields held on MainActivity, which may
            // still be null if nothing has set them yet.
            result.success(MainActivity.getuiToken);

        }  else if (call.method.equals("noti_token")) {
            result.success(MainActivity.notiToken);

        } else if (call.method.equals("jiguang_token")) {

            result.success(MainActivity.jiguangToken);

        }else if (call.method.equals("notifyFile")) {

            String url = call.argument("url");

            // "url" is a path relative to the public Pictures directory; "x.jpg" resolves to
            // Pictures/x.jpg. The broadcast asks the media scanner to index that file so it shows
            // up in gallery apps.
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),url);
          MainActivity.instance.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));

        } else if (call.method.equals("start_log")) {
            // Replies before setting up the logging client, so Dart gets success even if
            // setupSLSClient then fails.
            result.success(null);
            MainActivity.instance.aliLog.setupSLSClient(call.argument("key"), call.argument("env"));
        } else if (call.method.equals("speak")) {
            // Passes the message text and id to the activity's read method, with a fixed third
            // argument.
            MainActivity.instance.read(call.argument("msg"), call.argument("id"), "jiguang");
        } else if (call.method.equals("report_log")) {
            // Unlike the other branches, the arguments here are a bare String, not a map, so the
            // Dart side must send the log line directly. A non-string argument throws
            // ClassCastException.
            String log = (String)call.arguments;
            MainActivity.instance.aliLog.log(log);
        } else if (call.method.equals("toast")) {


            String msg  = call.argument("msg");

            // The toast is created with no text and then given the message, so "msg" is set
            // through setText only.
            Toast  toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
            toast.setText(msg);
            toast.show();
        }
        else {
            result.notImplemented();
        }
    }

    /**
     * Converts a list of SDK messages into maps in the same order and caches each one in recMsgs
     * by id. Both incoming batches and fetched history pass through here, which keeps paging
     * anchors and revoke matching working for everything shown to Dart.
     */
    private ArrayList<HashMap> buildMessages(List<TIMMessage> msgs) {
        ArrayList<HashMap> messages = new ArrayList<>();

        for (int j = 0; j < msgs.size(); j++) {
            TIMMessage msg = msgs.get(j);
            HashMap message = buildSingleMessage(msg);

            messages.add(message);

            Log.d("=======", "buildMessages: " + msg.getMsgId());

            recMsgs.put(msg.getMsgId(), msg);
        }

        return messages;
    }

    /**
     * Builds the map sent to Dart for one message: id, self flag, sender, status code, received
     * flag, timestamp, the conversation object and a "content" list with one entry per element.
     * Every element entry has "type". Extra keys depend on the kind: text and face carry
     * "content", custom carries "subtype" and "content", and system and tip elements carry their
     * own ids and lists. Image and any unlisted kind carry only "type".
     */
    private HashMap buildSingleMessage(TIMMessage msg) {
        HashMap message = new HashMap();
        message.put("msgId", msg.getMsgId());
        message.put("isSelf", msg.isSelf());
        message.put("sender", msg.getSender());
        message.put("status", msg.status().getStatus());
        message.put("received", msg.getRecvFlag().getValue());



        // The sender profile is fetched asynchronously and the success callback is empty, so
        // nothing from it reaches the returned map.
        msg.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {//获取消息发送者资料
            @Override
            public void onError(int code, String desc) {
                //错误码code，错误描述desc，可用于定位请求失败原因
                Log.d(tag, "get message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(TIMUserProfile profile) {
            }
        });
        message.put("timestamp", msg.timestamp());
        // The SDK conversation object is placed in the map as is, so Gson later serializes its
        // fields reflectively.
        message.put("conversation", msg.getConversation());

        ArrayList contents = new ArrayList();
        // The element count is a long, but elements are fetched by an int index.
        long count = msg.getElementCount();

        for(int i = 0; i < count; ++i) {
            //获取单个消息元素
            HashMap content = new HashMap();
            TIMElem elem = msg.getElement(i);
            //获取消息元素类型
            TIMElemType elemType = elem.getType();
            content.put("type", elemType.value());

            if (elemType == TIMElemType.Text) {
                //处理文本消息
                TIMTextElem e = (TIMTextElem)elem;
                content.put("content", e.getText());

            } else if (elemType == TIMElemType.Image) {
                //图片消息只带类型
            } else if (elemType == TIMElemType.SNSTips) {
                TIMSNSSystemElem e = (TIMSNSSystemElem)elem;
                content.put("subtype", e.getSubType());
                ArrayList infoList = new ArrayList();

                List<TIMSNSChangeInfo> changeInfoList = e.getChangeInfoList();

                for (int n = 0; n < changeInfoList.size(); n++) {
                    // Only the updated user id of each change entry is kept, giving a plain list
                    // of ids.
                    infoList.add(changeInfoList.get(n).getUpdateUser());
                }
                content.put("infoList", infoList);
                content.put("addFriend", e.getRequestAddFriendUserList());
                content.put("delFriend", e.getDelRequestAddFriendUserList());
                content.put("pendency", e.getFriendAddPendencyList());
            } else if (elemType == TIMElemType.ProfileTips) {

                TIMProfileSystemElem e = (TIMProfileSystemElem)elem;
                content.put("getOpUser", e.getFromUser());
                content.put("subtype", e.getSubType());
            } else if (elemType == TIMElemType.GroupSystem) {
                TIMGroupSystemElem e = (TIMGroupSystemElem)elem;
                content.put("subtype", e.getSubtype());
                content.put("getOpUser", e.getOpUser());
                content.put("getGroupID", e.getGroupId());
            } else if (elemType == TIMElemType.Custom) {
                TIMCustomElem e = (TIMCustomElem)elem;
                content.put("subtype", e.getDesc());

                // Decodes the bytes with the platform default charset, the same one sendCustomMsg
                // used to encode them.
                content.put("content", new String(e.getData()));

            } else if (elemType == TIMElemType.Face) {
                TIMFaceElem e = (TIMFaceElem)elem;
                content.put("content", e.getIndex());
            } else if (elemType == TIMElemType.GroupTips) {
                TIMGroupTipsElem e = (TIMGroupTipsElem)elem;
                content.put("subtype", e.getTipsType());
                content.put("groupName", e.getGroupName());
                content.put("groupID", e.getGroupId());
                // The first info entry's content is read only when the list is non-empty, which
                // avoids an IndexOutOfBoundsException. The whole list is still added below as
                // "getGroupInfoList".
                if (e.getGroupInfoList().size() > 0)
                    content.put("tip", e.getGroupInfoList().get(0).getContent());
                content.put("getOpUser", e.getOpUser());
                content.put("getUserList", e.getUserList());
                content.put("getGroupID", e.getGroupId());

                content.put("getGroupInfoList", e.getGroupInfoList());

            }

            contents.add(content);
        }

        message.put("content", contents);

        return message;
    }

    /**
     * Only the exact string "Group" selects a group conversation; "C2C" or any other value gives a
     * one-to-one conversation for the same id. A null type throws NullPointerException on equals.
     */
    private TIMConversation getConversation(String cType, String cid) {
        TIMConversationType type = TIMConversationType.C2C;
        if (cType.equals("Group")) {
            type = TIMConversationType.Group;
            return   TIMManager.getInstance().getConversation(type, cid);
        } else {
            return TIMManager.getInstance().getConversation(type, cid);

        }
    }

    /**
     * Created lazily by getNotification and then reused by notify. Being static, it is shared by
     * every instance of this class.
     */
    private static NotificationManager notificationManager;

    /**
     * On the first call it fetches the notification service and, on Android O and later, creates a
     * low-importance "badge" channel with badges enabled. Later calls reuse both. It returns an
     * auto-cancelling notification on that channel carrying the count as its number.
     */
    private static Notification getNotification(Context context, int count) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("badge", "badge", NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        return new NotificationCompat.Builder(context, "badge")
                .setContentTitle("通知")
                .setContentText("新消息")
                .setSmallIcon(R.drawable.ic_launcher)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setNumber(count)
                .setAutoCancel(true)
                .build();
    }

    /**
     * Always cancels the previous badge notification (tag "fpwan", id 102) first, so an old count
     * never lingers. It posts the new one under the same tag and id only when the count is
     * positive, so a count of 0 leaves no badge notification showing.
     */
    private static void notify(Notification notification, int count) {
        notificationManager.cancel("fpwan", 102);
        if (count > 0) {
            notificationManager.notify("fpwan", 102, notification);
        }
    }

}
