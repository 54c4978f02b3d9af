// Stand-in for Tencent's IM SDK (native + server, unavailable):
// one changed group field in a ModifyGroupInfo tip, written by Gson as is.
package com.tencent.imsdk;

public class TIMGroupTipsElemGroupInfo {
    public enum Type { Name, FaceUrl, Introduction, Notification, AddOption }

    private final Type type;
    private final String content;

    TIMGroupTipsElemGroupInfo(Type type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
